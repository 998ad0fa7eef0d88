// Stand-in for the old Umeng social SDK class com.umeng.socialize.media.BaseShareContent, written from the app's calls.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** What to share on one platform: text, title, image and link. */
public abstract class BaseShareContent {

    private final SHARE_MEDIA platform;
    String shareContent;
    String title;
    UMImage shareImage;
    String targetUrl;

    protected BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getTargetPlatform() {
        return platform;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
