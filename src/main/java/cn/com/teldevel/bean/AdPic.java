/*
 * Exposes two strings through getters only, so nothing in this class sets them.
 */
package cn.com.teldevel.bean;

/**
 * 启动广告图：图片地址和点击后打开的地址。
 */
public class AdPic {

    private String url;
    private String picUrl;

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
