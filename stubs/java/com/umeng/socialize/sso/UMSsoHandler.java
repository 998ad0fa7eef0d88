// Stand-in for the old Umeng social SDK class com.umeng.socialize.sso.UMSsoHandler, written from the app's calls.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** Single sign-on through a platform's app, one handler per platform. */
public abstract class UMSsoHandler {

    private static final int REQUEST_CODE_BASE = 5650;

    protected SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public int getRequestCode() {
        return REQUEST_CODE_BASE + platform.ordinal();
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** No platform app is present, so no sign-in was started and there is nothing to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
