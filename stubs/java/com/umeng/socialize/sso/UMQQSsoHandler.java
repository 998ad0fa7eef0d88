// Stand-in for the old Umeng social SDK class com.umeng.socialize.sso.UMQQSsoHandler, written from the app's calls.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

    final String appId;
    final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QQ);
        this.appId = appId;
        this.appKey = appKey;
    }
}
