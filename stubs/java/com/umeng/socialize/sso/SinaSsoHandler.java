// Stand-in for the old Umeng social SDK class com.umeng.socialize.sso.SinaSsoHandler, written from the app's calls.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(SHARE_MEDIA.SINA);
    }
}
