// Stand-in for the old Umeng social SDK class com.umeng.socialize.media.QQShareContent, written from the app's calls.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

    public QQShareContent() {
        super(SHARE_MEDIA.QQ);
    }
}
