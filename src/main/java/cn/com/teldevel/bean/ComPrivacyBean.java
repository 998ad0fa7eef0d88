/*
 * Holds the inputs of an action that is put off until privacy consent. These are a posted value, a
 * like count view, share details, and a cache size view, all with plain getters and setters.
 */
package cn.com.teldevel.bean;

import android.widget.TextView;

/**
 * 隐私同意前暂存的待办操作参数（含页面控件，不可序列化）
 */
public class ComPrivacyBean {
    private String postValue;
    /**
     * Holds a live view so the pending action can update it later. Keeping it ties this bean to
     * that page's lifetime.
     */
    private TextView likeNum;
    /**
     * The four share fields mirror those on NewsBean and are filled one by one by the caller.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    /**
     * Like likeNum, this is the on-screen view to refresh once the pending action has run.
     */
    private TextView cacheSizeView;

    public String getPostValue() {
        return postValue;
    }

    public void setPostValue(String postValue) {
        this.postValue = postValue;
    }

    public TextView getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(TextView likeNum) {
        this.likeNum = likeNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public TextView getCacheSizeView() {
        return cacheSizeView;
    }

    public void setCacheSizeView(TextView cacheSizeView) {
        this.cacheSizeView = cacheSizeView;
    }
}
