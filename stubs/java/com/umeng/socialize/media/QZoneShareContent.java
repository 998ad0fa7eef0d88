// Stand-in for the old Umeng social SDK class com.umeng.socialize.media.QZoneShareContent, written from the app's calls.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

    public QZoneShareContent() {
        super(SHARE_MEDIA.QZONE);
    }
}
