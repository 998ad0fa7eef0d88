// Stand-in for the old Umeng social SDK class com.umeng.socialize.sso.QZoneSsoHandler, written from the app's calls.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

    final String appId;
    final String appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE);
        this.appId = appId;
        this.appKey = appKey;
    }
}
