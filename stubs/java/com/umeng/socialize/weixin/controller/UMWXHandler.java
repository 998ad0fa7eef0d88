// Stand-in for the old Umeng social SDK class com.umeng.socialize.weixin.controller.UMWXHandler, written from the app's calls.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/** WeChat handler; setToCircle(true) makes it the Moments (朋友圈) handler. */
public class UMWXHandler extends UMSsoHandler {

    final String appId;
    final String appSecret;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN);
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean circle) {
        platform = circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
