// Stand-in for the old Umeng social SDK class com.umeng.socialize.weixin.media.WeiXinShareContent, written from the app's calls.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

    public WeiXinShareContent() {
        super(SHARE_MEDIA.WEIXIN);
    }

    public void setShareMedia(UMImage image) {
        setShareImage(image);
    }
}
