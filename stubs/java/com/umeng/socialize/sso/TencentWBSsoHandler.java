// Stand-in for the old Umeng social SDK class com.umeng.socialize.sso.TencentWBSsoHandler, written from the app's calls.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

    public TencentWBSsoHandler() {
        super(SHARE_MEDIA.TENCENT);
    }
}
