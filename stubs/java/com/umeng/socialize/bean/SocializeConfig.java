// Stand-in for the old Umeng social SDK configuration returned by UMSocialService.getConfig(), written from the app's calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

/** One configuration for the whole app: the SSO handlers by request code and the share options. */
public class SocializeConfig {

    private static final SocializeConfig shared = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
    boolean defaultShareLocation = true;
    boolean showToast = true;

    public static SocializeConfig getSocializeConfig() {
        return shared;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public void setDefaultShareLocation(boolean location) {
        defaultShareLocation = location;
    }

    public void closeToast() {
        showToast = false;
    }
}
