// Stand-in for the old Umeng social SDK class com.umeng.socialize.controller.UMSocialService, written from the app's calls.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the share text, the general image and each platform's content. No platform app or SDK
 * can be reached here, so every post ends with the not-installed code.
 */
public class UMSocialService {

    private static final int ST_CODE_NOT_INSTALLED = 2008;

    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
    private String shareContent;
    private UMImage shareImage;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void setShareMedia(UMImage image) {
        shareImage = image;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, ST_CODE_NOT_INSTALLED, entity);
    }
}
