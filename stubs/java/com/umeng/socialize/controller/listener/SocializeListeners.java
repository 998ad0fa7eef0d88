// Stand-in for the old Umeng social SDK class com.umeng.socialize.controller.listener.SocializeListeners, written from the app's calls.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    /** Result of UMSocialService.postShare; eCode 200 is posted, 40000 is cancelled, others failed. */
    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
