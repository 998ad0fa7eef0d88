/*
 * Initializes the Umeng SDK with the given context, then registers app credentials for WeChat,
 * Sina Weibo and QQ sharing. Each of the three platforms gets the same file provider authority.
 * Finally, page collection is switched to automatic mode.
 */
package cn.com.teldevel.tool;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * @Descriptio : 友盟统计与分享初始化
 */
public class UmInitConfig {

    private static String TAG = "UmInitConfig";

    /**
     * 初始化并设置app参数
     */
    public void UMinit(Context mContext) {
        // Arguments are the app key, the channel name "umeng", the phone device type and the push
        // secret, in that order.
        UMConfigure.init(mContext, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        {
            //微信 appid appsecret
            PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET");
            // Must match a FileProvider authority declared by the app, or sharing files to these
            // platforms fails.
            PlatformConfig.setWXFileProvider("cn.com.teldevel.activity.fileprovider");
            //新浪微博 appkey appsecret
            PlatformConfig.setSinaWeibo("YOUR_SINA_APPKEY", "YOUR_SINA_APPSECRET", "http://sns.whalecloud.com");
            PlatformConfig.setSinaFileProvider("cn.com.teldevel.activity.fileprovider");
            //QQ
            PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
            PlatformConfig.setQQFileProvider("cn.com.teldevel.activity.fileprovider");
        }

        /**
         * 设置页面收集模式为自动
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
