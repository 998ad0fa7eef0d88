// Stand-in for the Umeng share SDK class com.umeng.socialize.weixin.view.WXCallbackActivity, written from the app's calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Entry point WeChat calls back after a share or sign-in. Without WeChat nothing arrives to
 * hand on, so the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
