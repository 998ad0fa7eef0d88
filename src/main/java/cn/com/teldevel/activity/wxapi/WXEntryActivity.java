/*
 * Empty subclass whose callback behavior all comes from the inherited WXCallbackActivity.
 */
package cn.com.teldevel.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
