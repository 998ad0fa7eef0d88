/*
 * Static helpers behind the app's screens: string and phone checks, content navigation, login,
 * logoff, favorite and like requests, privacy-consent and update popups, cache cleanup, and APK
 * download and install. Most public entry points copy their arguments into the shared static
 * fields and start an AsyncTask. Its doInBackground posts through AdPost and parses a JSON reply
 * whose outer status must equal Config.STATUS_SUCCESS and whose data usually holds an inner
 * status; its onPostExecute then acts on the UI using those same fields. Login results and consent
 * flags are mirrored into Config and the private "data" SharedPreferences. Updates run in order:
 * checkAppUpdate or checkManualAppUpdate, then showUpdateDialog, checkAndroidM and downloadApk;
 * checkAndroidO and installApk install the downloaded file.
 */
package cn.com.teldevel.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.ADDetailActivity;
import cn.com.teldevel.activity.ComPrivacyDetailActivity;
import cn.com.teldevel.activity.ImageCategoryActivity;
import cn.com.teldevel.activity.LoginActivity;
import cn.com.teldevel.activity.LoginCheckActivity;
import cn.com.teldevel.activity.MainActivity;
import cn.com.teldevel.activity.MyFavoritesActivity;
import cn.com.teldevel.activity.NewsDetailActivity;
import cn.com.teldevel.activity.SetSkipActivity;
import cn.com.teldevel.activity.SpecialDetailActivity;
import cn.com.teldevel.bean.ADInfoBean;
import cn.com.teldevel.bean.ComPrivacyBean;
import cn.com.teldevel.bean.ContentInfoBean;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.tool.DateTools;
import cn.com.teldevel.tool.UmInitConfig;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.select.Elements;

/**
 * All members are static, so callers use CommonUtil.method(...) and the nested tasks read class
 * fields rather than instance state.
 */
public class CommonUtil extends Activity {
    /**
     * Shared state: each public entry point writes its arguments here, and the task it starts
     * reads them later, so a second call before the first task finishes replaces values the first
     * task is still going to read.
     */
    private static Context mContext;
    private static Activity mActivity;
    private static Intent mIntent;
    /**
     * Result of the latest checkUrlStatusTask run; doInBackground writes it on every path and
     * returns it.
     */
    private static boolean checkUrlStatus;
    private static int mType;
    private static String mUrl;
    private static String mTitle;
    /**
     * Overwritten only when a checked response's data carries contentid; otherwise the value from
     * an earlier check stays and is passed on to the detail screen.
     */
    private static int mContentId;

    /**
     * Phone number and secret for the verification-code request, saved by getComIdentify and read
     * by IdentifyTask.
     */
    private static String mTleNumber;
    private static String mSecret;
    /**
     * Form body for the login, logoff and logon-check requests; logonCheckTask may replace it with
     * an openid body before opening LoginCheckActivity.
     */
    private static String mPostValue;
    /**
     * Form body for the favorite and like requests, set by logonCheck and likeBtnOpt.
     */
    private static String mComValue;

    private static TextView mIdentifyBtn;
    private static LinearLayout mLogoffTipsLl;

    private static ImageView mCollectBtn;
    private static TextView mLikeNum;
    /**
     * After a successful logon check, 1 chains a favorite toggle and 2 opens the favorites list;
     * any other value does nothing.
     */
    private static int mSelectStatus;

    private static int mLayoutResID;
    private static String mChoiceStatus;
    /**
     * Popup shared by the privacy and update dialogs; the entry points set it to null, so each
     * showing builds a new PopupWindow.
     */
    private static PopupWindow mPopWindow;
    private static Button mAgree;
    private static Button mDisagree;
    private static Button mUpdate_now;
    private static Button mUpdate_later;
    private static String mLocalVersion;
    private static String mServerVersion;
    private static TextView mCacheSizeView;
    private static ProgressDialog progressDialog;

    /**
     * Uses the app's external cache directory when external storage is mounted or built in (not
     * removable), otherwise the internal cache directory; a device with non-removable storage
     * takes the external branch even when its state is not "mounted".
     */
    public static String getDiskCachePath(Context context) {
        if ("mounted".equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    //判断字符是否为null或者""
    public static boolean strIsempty(String str) {
        // Whitespace-only text counts as empty: "  " gives true, while " a" gives false.
        return str == null || str.trim().length() == 0;
    }

    //返回字符串
    public static String nullToEmpty(String pStr) {
        // Non-blank input is returned untrimmed, so " a " stays " a "; null and blank input both
        // become "".
        return pStr == null || pStr.trim().length() == 0 ? "" : pStr;
    }

    //手机号判断
    public static boolean isValidNumber(String pTelNo) {
        try {
            // "86"为中国区号
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            // Because the text starts with '+', parse needs no default region, so null is passed.
            // An exception from parse returns false, and a number that parses but is not valid
            // also gives false. A null argument is joined as the text "null".
            return util.isValidNumber(util.parse("+" + 86 + pTelNo, null));
        } catch (Exception ex) {
            return false;
        }
    }

    //获取当前日期
    public static String getCurrentDate() {
        // Month and day are not zero-padded, so day 7 of month 3 appears as -3-7 rather than
        // -03-07.
        return new SimpleDateFormat("yyyy-M-d").format(new Date());
    }

    // 判断中心各内容跳转方式
    public static void comStartActivity(Context pContext, NewsBean dataBean) {
        // The task reads these fields, not the bean, so the values stored here are the ones used
        // when the task later navigates.
        mUrl = dataBean.getUrl();
        mType = dataBean.getType();
        mTitle = dataBean.getTitle();
        mContext = pContext;
        // A null or empty URL returns without navigation or any message.
        if (mUrl != null && mUrl.length() > 0) {
            new CommonUtil.checkUrlStatusTask().execute(mUrl);
        }
    }

    /**
     * Decides on a worker thread whether the content can be opened, then on the UI thread starts
     * the screen chosen by mType.
     */
    private static class checkUrlStatusTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... urls) {
            AdPost adPost = new AdPost(mContext);
            try {
                // Gallery, external-link and app-call types open without asking the server; for
                // example, mType 4 sets true and onPostExecute opens SetSkipActivity.
                if (mType == 2 || mType == 4 || mType == 5) {
                    checkUrlStatus = true;
                } else {
                    // Other types fetch the URL itself through AdPost.getUpgradeInfo. A missing
                    // body, an outer status other than Config.STATUS_SUCCESS, or any parse
                    // exception marks the content as unavailable.
                    String jsonStr = adPost.getUpgradeInfo(urls[0]);
                    if (jsonStr != null && jsonStr.length() > 0) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int mStatus = jsonObject.getInt("status");
                        if (mStatus == Config.STATUS_SUCCESS) {
                            String dataValue = jsonObject.getString("data");
                            // data is read as a string and parsed again, which works whether the
                            // reply holds a nested object or its JSON text.
                            JSONObject data = new JSONObject(dataValue);
                            if (data.has("contentid")) {
                                mContentId = data.getInt("contentid");
                            }
                            checkUrlStatus = true;
                        } else {
                            checkUrlStatus = false;
                        }
                    } else {
                        checkUrlStatus = false;
                    }
                }
            } catch (Exception e) {
                checkUrlStatus = false;
                e.printStackTrace();
            }
            return checkUrlStatus;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            // Types 1 and 3 pass the contentid from the check. Type 5 hands the raw URL to
            // whichever app handles ACTION_VIEW. A type outside 1 to 5 does nothing even when
            // status is true.
            if (status) {
                switch (mType) {
                    case 1://新闻
                        mIntent = new Intent(mContext, NewsDetailActivity.class);
                        mIntent.putExtra("contentid", mContentId);
                        mIntent.putExtra("title", mTitle);
                        mIntent.putExtra("url", mUrl);
                        mContext.startActivity(mIntent);
                        break;
                    case 2://组图
                        mIntent = new Intent(mContext, ImageCategoryActivity.class);
                        mIntent.putExtra("url", mUrl);
                        mContext.startActivity(mIntent);
                        break;
                    case 3://专题
                        mIntent = new Intent(mContext, SpecialDetailActivity.class);
                        mIntent.putExtra("contentid", mContentId);
                        mIntent.putExtra("title", mTitle);
                        mIntent.putExtra("url", mUrl);
                        mContext.startActivity(mIntent);
                        break;
                    case 4://外链
                        mIntent = new Intent(mContext, SetSkipActivity.class);
                        mIntent.putExtra("url", mUrl);
                        mIntent.putExtra("flagShare", true);
                        mContext.startActivity(mIntent);
                        break;
                    case 5://APP调用
                        Uri uri_app = Uri.parse(mUrl);
                        mIntent = new Intent(Intent.ACTION_VIEW, uri_app);
                        mContext.startActivity(mIntent);
                        break;
                    default:
                        break;
                }
            } else {
                // Reached when the check fails, which can happen only for types other than 2, 4
                // and 5.
                NewToast.makeText(mContext, "内容已下线或待更新", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //获取应用内置的版本号
    public static String getLocalVersion() {
        // Stays empty if the package lookup throws. compareVersion then reads "" as version 0, so
        // a server version such as 1.0 counts as newer and the update popup appears.
        String localVersion = "";
        PackageManager packageManager = App.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    App.getContext().getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    //获取文件file的URI
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".provider";
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    private static void showDelayed() {
        // new Handler() binds to the calling thread's Looper; both callers run in onPostExecute,
        // so the hide runs on the UI thread 5000 ms later and acts on whatever layout
        // mLogoffTipsLl holds at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLogoffTipsLl.setVisibility(View.GONE);
            }
        }, 5000);
    }

    //获取验证码
    public static void getComIdentify(Context pContext, String getTleNumber, String getSecret, TextView getIdentifyBtn, LinearLayout pLogoffTipsLl) {
        // The button and tips layout are kept so onPostExecute can drive the countdown or the
        // logged-off notice.
        mContext = pContext;
        mTleNumber = getTleNumber;
        mSecret = getSecret;
        mIdentifyBtn = getIdentifyBtn;
        mLogoffTipsLl = pLogoffTipsLl;
        new IdentifyTask().execute();
    }

    /**
     * Requests a verification code, then starts the resend countdown, shows the logged-off notice,
     * or shows the server message, depending on the inner status.
     */
    private static class IdentifyTask extends AsyncTask<String, Void, Integer> {
        private String logMsg = "";

        @Override
        protected Integer doInBackground(String... strings) {
            AdPost adPost = new AdPost(mContext);
            // Returned unchanged when the body is missing, the outer status fails, the inner
            // status is absent, or an exception occurs before the inner status is read.
            int logStatus = 0;
            try {
                // The leading '&' is kept; AdPost receives this whole string as the form body.
                String postValue = "&username=" + mTleNumber + "&secret=" + mSecret;
                String jsonStr = adPost.postUpData(Config.IDENTIFY_URL, postValue);
                if (jsonStr != null && jsonStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int mStatus = jsonObject.getInt("status");
                    if (mStatus == Config.STATUS_SUCCESS) {
                        JSONObject response = new JSONObject(jsonObject.getString("data"));
                        if (response.has("status")) {
                            logStatus = response.getInt("status");
                            // msg is read after the inner status, so if getString throws because
                            // msg is missing, the catch still returns the status already read,
                            // with logMsg left empty.
                            logMsg = nullToEmpty(response.getString("msg"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return logStatus;
        }

        @Override
        protected void onPostExecute(Integer logStatus) {
            super.onPostExecute(logStatus);
            if (logStatus == Config.STATUS_SUCCESS) {//验证码已发送
                // CountDownTimerUtils receives the button together with 60000 and 1000, which
                // follow Android's CountDownTimer order of total and interval in milliseconds.
                CountDownTimerUtils countDownTimer = new CountDownTimerUtils(mIdentifyBtn, 60000, 1000);//自定义类
                countDownTimer.start();
            } else if (logStatus == Config.STATUS_LOGOFF) {//用户已注销
                // Shows the logged-off notice; showDelayed hides it again after 5000 ms.
                mLogoffTipsLl.setVisibility(View.VISIBLE);
                showDelayed();
            } else {
                // Remaining statuses show the server msg centred on screen; when no msg was
                // parsed, the toast text is empty.
                Toast toast = Toast.makeText(mContext, logMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //验证手机号
    public static void loginTelCheck(Context pContext, String getPostValue, LinearLayout pLogoffTipsLl) {
        // mPostValue is sent unchanged and, for the binding status, forwarded to
        // LoginCheckActivity.
        mContext = pContext;
        mPostValue = getPostValue;
        mLogoffTipsLl = pLogoffTipsLl;
        new loginTelCheckTask().execute();
    }

    /**
     * Performs the quick login. On success it stores the user identity, then routes to the main
     * screen, the binding check, the logged-off notice, or a message.
     */
    private static class loginTelCheckTask extends AsyncTask<String, Void, Integer> {
        private String logMsg = "";

        @Override
        protected Integer doInBackground(String... strings) {
            AdPost adPost = new AdPost(mContext);
            int logStatus = 0;
            try {
                String jsonStr = adPost.postUpData(Config.NEW_QUICKLOGIN_URL, mPostValue);
                if (jsonStr != null && jsonStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int mStatus = jsonObject.getInt("status");
                    if (mStatus == Config.STATUS_SUCCESS) {
                        JSONObject response = new JSONObject(jsonObject.getString("data"));
                        if (response.has("status")) {
                            logStatus = response.getInt("status");
                            // On success the identity goes into Config for this process and into
                            // the private prefs for later launches. apply() writes asynchronously,
                            // so the next screen first sees the in-memory Config values.
                            if (logStatus == Config.STATUS_SUCCESS) {//验证通过
                                int userid = response.getInt("userid");
                                String username = response.getString("username");
                                String getLogcode = response.getString("logoncode");
                                Config.userid = userid;
                                Config.username = username;
                                Config.logoncode = getLogcode;
                                SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("userid", userid);
                                editor.putString("username", username);
                                editor.putString("logoncode", getLogcode);
                                editor.apply();
                            }
                            // Read after the success branch; a missing msg throws into the catch
                            // after the identity has already been saved.
                            logMsg = nullToEmpty(response.getString("msg"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return logStatus;
        }

        @Override
        protected void onPostExecute(Integer logStatus) {
            super.onPostExecute(logStatus);
            // Opens MainActivity with the shade extra and index 3.
            if (logStatus == Config.STATUS_SUCCESS) {//验证通过,进入阅读
                mIntent = new Intent(mContext, MainActivity.class);
                mIntent.putExtra("shade", "shade");
                mIntent.putExtra("index", 3);
                mContext.startActivity(mIntent);
            } else if (logStatus == Config.STATUS_BINDING) {//激活并登录,跳到验证页面
                mIntent = new Intent(mContext, LoginCheckActivity.class);
                mIntent.putExtra("pValue", mPostValue);
                mContext.startActivity(mIntent);
            } else if (logStatus == Config.STATUS_LOGOFF) {//用户已注销
                mLogoffTipsLl.setVisibility(View.VISIBLE);
                showDelayed();
            } else {
                Toast toast = Toast.makeText(mContext, logMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //注销
    public static void logoffTelCheck(Context mContext, String getPostValue) {
        // The parameter shadows the static field, hence the class-qualified assignment; logonCheck
        // and likeBtnOpt use the same pattern.
        CommonUtil.mContext = mContext;
        mPostValue = getPostValue;
        new logoffTelCheckTask().execute();
    }

    /**
     * Posts the logoff request; on success it clears the session and consent state, then returns
     * to the main screen after a delay.
     */
    private static class logoffTelCheckTask extends AsyncTask<String, Void, Integer> {
        private String logMsg = "";

        @Override
        protected Integer doInBackground(String... strings) {
            AdPost adPost = new AdPost(mContext);
            int logStatus = 0;
            try {
                String jsonStr = adPost.postUpData(Config.LOGOFF_URL, mPostValue);
                if (jsonStr != null && jsonStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int mStatus = jsonObject.getInt("status");
                    if (mStatus == Config.STATUS_SUCCESS) {
                        JSONObject response = new JSONObject(jsonObject.getString("data"));
                        if (response.has("status")) {
                            logStatus = response.getInt("status");
                            // Success clears the logon code, the username and both privacy flags
                            // from Config and prefs; userid keeps its value.
                            if (logStatus == Config.STATUS_SUCCESS) {
                                Config.logoncode = "";
                                Config.username = "";
                                Config.PRIVACYFIRST_STATUS = false;
                                Config.PRIVACY_STATUS = false;
                                SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("logoncode", "");
                                editor.putString("username", "");
                                editor.putBoolean("privacyFirstStatus", false);
                                editor.putBoolean("privacyStatus", false);
                                editor.apply();
                            }
                            logMsg = nullToEmpty(response.getString("msg"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return logStatus;
        }

        @Override
        protected void onPostExecute(Integer logStatus) {
            super.onPostExecute(logStatus);
            if (logStatus == Config.STATUS_SUCCESS) {
                NewToast.makeText(mContext, "用户已注销完成", Toast.LENGTH_SHORT).show();
                // MainActivity starts 2000 ms after the toast, posted to the UI thread's Looper,
                // with the shade extra and no index.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIntent = new Intent(mContext, MainActivity.class);
                        mIntent.putExtra("shade", "shade");
                        mContext.startActivity(mIntent);
                    }
                }, 2000);
            } else {
                Toast toast = Toast.makeText(mContext, logMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //判断用户是否登录
    public static void logonCheck(Context mContext, String getComValue, ImageView comCollectBtn, int selectStatus) {
        CommonUtil.mContext = mContext;
        CommonUtil.mComValue = getComValue;
        mCollectBtn = comCollectBtn;
        mSelectStatus = selectStatus;
        // Built from Config.logoncode at call time, so a later change to Config does not reach a
        // task that is already running.
        mPostValue = "&logoncode=" + Config.logoncode;
        new logonCheckTask().execute();
    }

    /**
     * Validates the stored logon code. It then runs the requested action, or sends the user to the
     * binding or login screen.
     */
    private static class logonCheckTask extends AsyncTask<String, Void, Integer> {
        private String logMsg = "";

        @Override
        protected Integer doInBackground(String... strings) {
            AdPost adPost = new AdPost(mContext);
            int logStatus = 0;
            try {
                // Without a stored logon code, no request is sent and logStatus stays 0;
                // onPostExecute then takes its last branch unless 0 equals one of the Config
                // statuses.
                if (!strIsempty(Config.logoncode)) {
                    String jsonStr = adPost.postUpData(Config.NEW_CHECKLOGON_URL, mPostValue);
                    if (jsonStr != null && jsonStr.length() > 0) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int mStatus = jsonObject.getInt("status");
                        if (mStatus == Config.STATUS_SUCCESS) {
                            JSONObject response = new JSONObject(jsonObject.getString("data"));
                            if (response.has("status")) {
                                logStatus = response.getInt("status");
                                // The server returns a logon code that replaces the stored one in
                                // Config and in prefs.
                                if (logStatus == Config.STATUS_SUCCESS) {//有效,已登录
                                    String getLogcode = response.getString("logoncode");
                                    Config.logoncode = getLogcode;
                                    SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("logoncode", getLogcode);
                                    editor.apply();
                                }
                                logMsg = nullToEmpty(response.getString("msg"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return logStatus;
        }

        @Override
        protected void onPostExecute(Integer logStatus) {
            super.onPostExecute(logStatus);
            if (logStatus.equals(Config.STATUS_SUCCESS)) {
                if (mSelectStatus == 1) {
                    // The favorite toggle runs only after the logon check has passed;
                    // collectBtnTask reads the mComValue and mCollectBtn saved by logonCheck.
                    new collectBtnTask().execute();
                } else if (mSelectStatus == 2) {
                    mIntent = new Intent(mContext, MyFavoritesActivity.class);
                    mContext.startActivity(mIntent);
                }
            } else if (logStatus.equals(Config.STATUS_BINDING)) {
                mIntent = new Intent(mContext, LoginCheckActivity.class);
                // Overwrites the logoncode body with one built from Config.openid and
                // Config.encrypt, and passes it on as pValue.
                mPostValue = "&openid=" + Config.openid + "&encrypt=" + Config.encrypt;
                mIntent.putExtra("pValue", mPostValue);
                mContext.startActivity(mIntent);
            } else {
                // Any other outcome opens the login screen, including a missing logon code, a
                // failed request or an unrecognised status.
                mIntent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(mIntent);
            }
        }
    }

    //收藏
    private static class collectBtnTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... strings) {
            // Posts mComValue to the favorites endpoint and returns the inner status; 0 means no
            // usable status was read.
            int logStatus = 0;
            try {
                AdPost adPost = new AdPost(mContext);
                String jsonStr = adPost.postUpData(Config.FAVORITES_ADD_URL, mComValue);
                if (jsonStr != null && jsonStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int mStatus = jsonObject.getInt("status");
                    if (mStatus == Config.STATUS_SUCCESS) {
                        JSONObject response = new JSONObject(jsonObject.getString("data"));
                        if (response.has("status")) {
                            logStatus = response.getInt("status");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return logStatus;
        }

        @Override
        protected void onPostExecute(Integer logStatus) {
            super.onPostExecute(logStatus);
            // Status 1 shows the selected icon and status 2 the unselected one; any other value
            // leaves the icon unchanged and shows no toast.
            if (logStatus == 1) {
                mCollectBtn.setImageResource(R.drawable.collect_selected);
                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
            } else if (logStatus == 2) {
                mCollectBtn.setImageResource(R.drawable.collect_unselected);
                Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //点赞
    public static void likeBtnOpt(Context mContext, String getComValue, TextView likeNum) {
        // likeNum is kept so likeNumClick can update the visible counter after the request.
        CommonUtil.mContext = mContext;
        mComValue = getComValue;
        mLikeNum = likeNum;
        new likeBtnTask().execute();
    }

    /**
     * Uses AdPost.postUpgradeInfo rather than postUpData. It returns a list that is empty on any
     * failure and otherwise holds exactly one bean.
     */
    private static class likeBtnTask extends AsyncTask<String, Void, List<ContentInfoBean>> {
        @Override
        protected List<ContentInfoBean> doInBackground(String... strings) {
            List<ContentInfoBean> comList = new ArrayList<ContentInfoBean>();
            try {
                AdPost adPost = new AdPost(mContext);
                String jsonStr = adPost.postUpgradeInfo(Config.LIKES_URL, mComValue);
                if (jsonStr != null && jsonStr.length() > 0) {
                    JSONObject obj = new JSONObject(jsonStr);
                    int mStatus = obj.getInt("status");
                    if (mStatus == Config.STATUS_SUCCESS) {
                        String dataValue = obj.getString("data");
                        JSONObject data = new JSONObject(dataValue);
                        // Each of status, msg and likes is set only when present in data; absent
                        // keys leave the bean's values as they are.
                        ContentInfoBean content = new ContentInfoBean();
                        if (data.has("status")) {
                            content.setStatus(data.getInt("status"));
                        }
                        if (data.has("msg")) {
                            content.setMsg(data.getString("msg"));
                        }
                        if (data.has("likes")) {
                            content.setLikes(data.getInt("likes"));
                        }
                        comList.add(content);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return comList;
        }

        @Override
        protected void onPostExecute(List<ContentInfoBean> value) {
            super.onPostExecute(value);
            // An empty list, from a failed request, leaves the counter untouched.
            if (value != null && value.size() > 0) {
                likeNumClick(value.get(0));
            }
        }
    }

    //点赞后更新点赞数量
    private static void likeNumClick(ContentInfoBean contentList) {
        // A zero status leaves the counter unchanged. Otherwise, status 1 with likes 150 shows
        // 99+, and likes 42 shows 42.
        int status = contentList.getStatus();
        int likes = contentList.getLikes();
        if (status != 0) {
            if (likes > 99) {
                mLikeNum.setText("99+");
            } else {
                mLikeNum.setText(String.valueOf(likes));
            }
            // setTextSize(float) uses sp, so the counter becomes 10sp and visible even if it was
            // hidden before.
            mLikeNum.setTextSize(10);
            mLikeNum.setVisibility(View.VISIBLE);
        }
    }

    //检查弹窗隐私协议第一次进入
    public static void startComPrivacy(Context pContext, Activity pActivity, int pLayoutResID, ComPrivacyBean comDataBean, String pChoiceStatus) {
        // Saved so the Agree handler can replay the action that needed consent, using the same
        // activity and layout.
        mContext = pContext;
        mActivity = pActivity;
        mLayoutResID = pLayoutResID;
        mChoiceStatus = pChoiceStatus;
        // Cleared so the null check below always builds a fresh popup for this call.
        mPopWindow = null;
        // parent is a newly inflated copy of the caller's layout, used only as the anchor for
        // showAtLocation.
        View parent = LayoutInflater.from(pContext).inflate(mLayoutResID, null);
        View popupWindowView = View.inflate(mContext, R.layout.popup_com_privacy, null);
        mDisagree = popupWindowView.findViewById(R.id.pop_com_disagree);
        mAgree = popupWindowView.findViewById(R.id.pop_com_agree);
        TextView txtTitle = popupWindowView.findViewById(R.id.txt_title);
        TextView txtCont = popupWindowView.findViewById(R.id.txt_cont);
        // The title is the text of all h2 elements in Config.DOCUMENT_SECOND, joined by jsoup. The
        // body comes from getSecondHtmlContent with its bold and clickable spans.
        String title = Config.DOCUMENT_SECOND.select("h2").text();
        SpannableStringBuilder content = CommonUtil.getSecondHtmlContent(pContext);
        txtTitle.setText(title);
        txtCont.setText(content);
        txtCont.setLineSpacing(0, 1.6f);
        // LinkMovementMethod makes the ClickableSpans in the body respond to taps.
        txtCont.setMovementMethod(LinkMovementMethod.getInstance());
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        // The constructor made the popup focusable; that is switched off here. Outside taps do not
        // dismiss it, so only the two buttons close it.
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        // Halves the calling window's opacity while the popup is up; both buttons restore it to 1.
        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Disagreeing only closes the popup; no consent is stored, and the pending action is
        // dropped.
        mDisagree.setOnClickListener(v -> {
            //不同意须再次同意处理
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // Agreeing stores consent through usersAgreePrivacy, then replays the action named by
        // mChoiceStatus. mChoiceStatus is read at click time, and a value matching no case only
        // records consent.
        mAgree.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                CommonUtil.usersAgreePrivacy(mActivity);
                switch (mChoiceStatus) {
                    case "share":
                        ShareUtils.shareWeb(mActivity, comDataBean.getShareUrl(), comDataBean.getShareTitle(), comDataBean.getShareDesc(), comDataBean.getShareImg());
                        break;
                    case "shareImg":
                        ShareUtils.shareImage(mActivity, comDataBean.getShareUrl());
                        break;
                    case "like":
                        CommonUtil.likeBtnOpt(mActivity, comDataBean.getPostValue(), comDataBean.getLikeNum());
                        break;
                    case "clean":
                        CommonUtil.cleanCacheOpt(mActivity, comDataBean.getCacheSizeView());
                        break;
                    case "update":
                        // Reuses the saved context, activity and layout id; checkManualAppUpdate
                        // clears mPopWindow again before building its own popup.
                        CommonUtil.checkManualAppUpdate(mContext, mActivity, mLayoutResID);
                        break;
                }
            }
        });
    }

    /**
     * Needs mActivity to be set; callers in this class assign it before showing a popup.
     * FLAG_DIM_BEHIND is added on every call, while alpha sets the opacity of the whole window.
     */
    public static void backgroundAlpha(float alpha) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    //清除缓存
    public static void cleanCacheOpt(Activity pActivity, TextView comCacheSizeView) {
        mActivity = pActivity;
        mCacheSizeView = comCacheSizeView;
        // Created on the caller's thread, shown in onPreExecute, and dismissed by the delayed
        // runnable in onPostExecute.
        progressDialog = new ProgressDialog(mActivity);
        new cleanCacheTask().execute();
    }

    private static class cleanCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("正在清除");
            progressDialog.show();
        }

        /**
         * Runs both deletions off the UI thread; only files directly inside each directory are
         * removed.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            //清除文章缓存文件
            deleteFilesByDirectory(mActivity.getCacheDir());
            //清除相册图片文件
            deleteFilesByDirectory(new File(Config.ALBUM_PATH));
            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            // After another 1000 ms the size text is set to the fixed value 0MB, without measuring
            // what remains.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    NewToast.makeText(mActivity, "清除完毕", Toast.LENGTH_SHORT).show();
                    mCacheSizeView.setText("0MB");
                }
            }, 1000);
        }
    }

    //清除目录下所有文件
    private static void deleteFilesByDirectory(File directory) {
        // Null, missing or non-directory paths are skipped. File.delete fails on non-empty
        // subdirectories, so their contents stay in place.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    //同意隐私首次申请
    public static void setPrivacyFirstStatus(Activity pActivity) {
        // Sets only the first-launch consent flag, in prefs and in Config; privacyStatus is left
        // as it was, unlike in usersAgreePrivacy.
        mActivity = pActivity;
        SharedPreferences preferences = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("privacyFirstStatus", true);
        editor.apply();
        Config.PRIVACYFIRST_STATUS = true;
    }

    //稍后升级前记录日期
    public static void setLaterDate() {
        // Uses mActivity from the last call that set it, such as checkAppUpdate before the update
        // popup; the stored format is whatever DateTools.getSystemDate returns.
        String laterDate = DateTools.getSystemDate();
        SharedPreferences preferences = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("laterDate", laterDate);
        editor.apply();
        Config.LATER_DATE = laterDate;
    }

    //用户同意隐私协议
    public static void usersAgreePrivacy(Activity pActivity) {
        // Consent is saved and mirrored into Config before the analytics setup and before the
        // Tencent SDK is told permission was granted, so those SDK calls follow a recorded
        // agreement.
        mActivity = pActivity;
        //1.存储用户同意隐私协议状态
        SharedPreferences preferences = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("privacyFirstStatus", true);
        editor.putBoolean("privacyStatus", true);
        editor.apply();
        Config.PRIVACYFIRST_STATUS = true;
        Config.PRIVACY_STATUS = true;
        //2.友盟初始化
        new UmInitConfig().UMinit(mActivity);
        //3.设置分享允许
        Tencent.setIsPermissionGranted(true);
    }

    //广告详情跳转
    public static void comStartADDetailActivity(Context pContext, ADInfoBean infoBean) {
        // Only targets 4 and 5 navigate, and other targets return without any message. No server
        // check is made, unlike in comStartActivity, but mType and mUrl are still overwritten for
        // any pending checkUrlStatusTask.
        mContext = pContext;
        mType = infoBean.getTarget();
        mUrl = infoBean.getUrl();
        if (mType == 4) {
            mIntent = new Intent(mContext, ADDetailActivity.class);
            mIntent.putExtra("url", mUrl);
            mIntent.putExtra("title", infoBean.getTitle());
            mContext.startActivity(mIntent);
        } else if (mType == 5) {
            Uri uri_app = Uri.parse(mUrl);
            mIntent = new Intent(Intent.ACTION_VIEW, uri_app);
            mContext.startActivity(mIntent);
        }
    }

    //检测更新
    public static void checkAppUpdate(Context pContext, Activity pActivity, int pLayoutResID) {
        // Stays silent when no update exists. Config.SERVER_VERSION must already hold the server's
        // version text, because compareVersion splits it.
        mContext = pContext;
        mActivity = pActivity;
        mLayoutResID = pLayoutResID;
        mPopWindow = null;
        //获取本地版本号
        mLocalVersion = getLocalVersion();
        mServerVersion = Config.SERVER_VERSION;
        // An update counts as available only when the server version compares greater.
        // Equal or smaller shows nothing here.
        if (compareVersion(mServerVersion, mLocalVersion) > 0) {
            showUpdateDialog();
        }
    }

    //手动检测更新
    public static void checkManualAppUpdate(Context pContext, Activity pActivity, int pLayoutResID) {
        // Same steps as checkAppUpdate, but an equal or older server version shows a
        // latest-version toast instead of nothing.
        mContext = pContext;
        mActivity = pActivity;
        mLayoutResID = pLayoutResID;
        mPopWindow = null;
        //获取本地版本号
        mLocalVersion = getLocalVersion();
        mServerVersion = Config.SERVER_VERSION;
        if (compareVersion(mServerVersion, mLocalVersion) > 0) {
            showUpdateDialog();
        } else {
            NewToast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    // Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9"; a missing or
    // non-numeric part counts as 0.
    private static int compareVersion(String pServer, String pLocal) {
        // For example, 2.0 against 2 compares 0 with a missing part (0) and returns 0, so no
        // update; in 1.2-beta the part 2-beta is not all digits and counts as 0.
        String[] server = pServer.split("\\."), local = pLocal.split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            long s = i < server.length && server[i].matches("\\d+") ? Long.parseLong(server[i]) : 0;
            long l = i < local.length && local[i].matches("\\d+") ? Long.parseLong(local[i]) : 0;
            if (s != l) return s > l ? 1 : -1;
        }
        return 0;
    }

    /**
     * Depends on mContext, mActivity, mLayoutResID and mServerVersion from the check methods, and
     * builds a new popup because those methods left mPopWindow null.
     */
    public static void showUpdateDialog() {
        View parent = LayoutInflater.from(mContext).inflate(mLayoutResID, null);
        View popupWindowView = View.inflate(mContext, R.layout.app_version_update, null);
        mUpdate_now = popupWindowView.findViewById(R.id.update_now);
        mUpdate_later = popupWindowView.findViewById(R.id.update_later);
        TextView versionNo = popupWindowView.findViewById(R.id.version_no);
        // Shows the server's version string exactly as received.
        versionNo.setText(mServerVersion);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Later closes the popup and records today's date through setLaterDate; Now closes it and
        // moves on to the permission check and download.
        mUpdate_later.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                setLaterDate();
            }
        });
        mUpdate_now.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                checkAndroidM();
            }
        });
    }

    public static void checkAndroidM() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上
            // On API 23+ the write permission is checked first. When it is missing, only the
            // request with Config.PERMISSION_WRITE_CODE is made; the download does not start here,
            // and the answer arrives in the activity's onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请写入权限
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Config.PERMISSION_WRITE_CODE);
            } else {
                downloadApk();
            }
        } else {
            downloadApk();
        }
    }

    /**
     * Hands the download of Config.APK_URL to the system DownloadManager; installing is a separate
     * step through checkAndroidO and installApk.
     */
    public static void downloadApk() {
        Uri uri = Uri.parse(Config.APK_URL);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi and mobile data are both allowed, and roaming is permitted.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        // The MIME type is derived from the file extension in Config.APK_URL.
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Config.APK_URL));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        // Saves directly to Config.APK_FILE_PATH, the same path installApk later opens.
        request.setDestinationUri(Uri.fromFile(new File(Config.APK_FILE_PATH)));
        // The download id returned by enqueue is not kept; the system service runs the download,
        // and this method returns at once.
        downloadManager.enqueue(request);
    }

    public static void checkAndroidO(Context pContext, Activity pActivity) {
        mContext = pContext;
        mActivity = pActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 26
            // On API 26+ the app needs the install-unknown-apps grant. Without it, the settings
            // screen opens for a result with Config.PERMISSION_REQUEST_CODE, and installation
            // waits for that result.
            if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                mActivity.startActivityForResult(intent, Config.PERMISSION_REQUEST_CODE);
            } else {
                installApk(mContext);
            }
        } else {
            installApk(mContext);
        }
    }

    //安装apk文件
    public static void installApk(Context pContext) {
        try {
            File file = new File(Config.APK_FILE_PATH);
            // A missing file, or a package whose name or signatures differ from the installed app,
            // returns silently without any message.
            if (!file.exists()) {
                return;
            }
            if (!isSameSignedPackage(pContext, file)) {
                return;
            }
            // API 24+ shares a content URI under the authority <package>.fileprovider with a read
            // grant; this differs from the .provider authority used by getUriForFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 24
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String authority = pContext.getPackageName() + ".fileprovider";
                Uri contentUri = FileProvider.getUriForFile(pContext, authority, file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                pContext.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                pContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //校验apk包名及签名与当前应用一致
    private static boolean isSameSignedPackage(Context context, File file) {
        // Compares the downloaded APK with the installed app; any exception counts as a mismatch.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // The archive must parse, carry signatures, and declare this app's package name.
            if (archiveInfo == null || archiveInfo.signatures == null
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures, in the same order, each equal; an
            // installed app with no signatures gives false.
            return installedInfo.signatures != null && installedInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For current times currentTimeMillis has 13 digits, so keeping the first six drops the last
     * seven; the prefix changes once every 10,000,000 ms, about 2.8 hours. For example,
     * 1234567890123 keeps 123456, which is followed by 0000 and Config.MD5_RULE before hashing.
     */
    public static String getComSecret() {
        //返回md5加密的当前时间戳前6位和后续自定义秘钥
        return getMD5Code(String.valueOf(System.currentTimeMillis()).substring(0, 6) + "0000" + Config.MD5_RULE);
    }

    //MD5加密规则
    public static String getMD5Code(String value) {
        // Null or blank input returns "" without hashing, and a missing MD5 algorithm also leaves
        // "".
        String strs = "";
        if (strIsempty(value))
            return strs;
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed as those
            // bytes.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(value.getBytes());
            for (byte tmp : bytes) {
                //判断tmp是一位还是两位
                String str = (Integer.toHexString(tmp & 0xFF));
                if (str.length() == 1) {
                    str = "0" + str;
                }
                strs += str;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strs;
    }

    //打开用户协议或隐私协议
    public static void comOpenDetailActivity(Context pContext, String types) {
        // types is passed through unchanged; the span handlers below send users or privacy.
        mContext = pContext;
        mIntent = new Intent(mContext, ComPrivacyDetailActivity.class);
        mIntent.putExtra("types", types);
        mContext.startActivity(mIntent);
    }

    //隐私协议首次弹窗
    public static SpannableStringBuilder getFirstHtmlContent(Context pContext) {
        // Config.DOCUMENT_FIRST must hold at least four strong and eight p elements; with fewer,
        // the get calls throw IndexOutOfBoundsException.
        Elements getStrongs = Config.DOCUMENT_FIRST.select("strong");
        Elements getPs = Config.DOCUMENT_FIRST.select("p");
        String strong1 = getStrongs.get(0).text();
        String strong2 = getStrongs.get(1).text();
        String strong3 = getStrongs.get(2).text();
        String strong4 = getStrongs.get(3).text();
        String content = "";
        // Only paragraphs 0, 1, 3, 5 and 7 are used; paragraphs 2, 4 and 6 are left out of the
        // text.
        content += getStrongs.get(0).text() + "\n\n" + getPs.get(0).text() + "\n";
        content += getStrongs.get(1).text() + "\n" + getStrongs.get(2).text() + "\n\n" +
                getPs.get(1).text() + "\n" + getPs.get(3).text() + "\n" + getPs.get(5).text() + "\n" + getPs.get(7).text() + "\n\n" +
                getStrongs.get(3).text() + "\n";
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // indexOf finds the first occurrence. Config.USERS_INFO and Config.PRIVACY_INFO must both
        // appear in the text, because a start of -1 makes setSpan throw.
        int usersInfoStart = content.indexOf(Config.USERS_INFO);
        int usersInfoEnd = usersInfoStart + Config.USERS_INFO.length();
        int privacyInfoStart = content.indexOf(Config.PRIVACY_INFO);
        int privacyInfoEnd = privacyInfoStart + Config.PRIVACY_INFO.length();
        // Each bold span covers the first match of its strong text, so if that text also occurs
        // earlier, the earlier copy is the one bolded.
        int strong1Start = content.indexOf(strong1);
        int strong1End = strong1Start + strong1.length();
        int strong2Start = content.indexOf(strong2);
        int strong2End = strong2Start + strong2.length();
        int strong3Start = content.indexOf(strong3);
        int strong3End = strong3Start + strong3.length();
        int strong4Start = content.indexOf(strong4);
        int strong4End = strong4Start + strong4.length();
        style.setSpan(new StyleSpan(Typeface.BOLD), strong1Start, strong1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), strong2Start, strong2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), strong3Start, strong3End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), strong4Start, strong4End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the users-agreement phrase opens ComPrivacyDetailActivity with types users,
        // using the context passed to this method.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                comOpenDetailActivity(pContext, "users");
            }
        };
        style.setSpan(clickableSpan1, usersInfoStart, usersInfoEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the privacy-policy phrase opens ComPrivacyDetailActivity with types privacy.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                comOpenDetailActivity(pContext, "privacy");
            }
        };
        style.setSpan(clickableSpan2, privacyInfoStart, privacyInfoEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    //隐私协议本地设置
    public static SpannableStringBuilder getSecondHtmlContent(Context pContext) {
        // Needs at least one strong and one p element in Config.DOCUMENT_SECOND. The text is the
        // first paragraph, then the first strong, each followed by a newline.
        Elements getStrongs = Config.DOCUMENT_SECOND.select("strong");
        Elements getPs = Config.DOCUMENT_SECOND.select("p");
        String strong1 = getStrongs.get(0).text();
        String content = "";
        content += getPs.get(0).text() + "\n";
        content += getStrongs.get(0).text() + "\n";
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Both link phrases must occur in that short text, otherwise setSpan throws on a start of
        // -1.
        int usersInfoStart = content.indexOf(Config.USERS_INFO);
        int usersInfoEnd = usersInfoStart + Config.USERS_INFO.length();
        int privacyInfoStart = content.indexOf(Config.PRIVACY_INFO);
        int privacyInfoEnd = privacyInfoStart + Config.PRIVACY_INFO.length();
        int strong1Start = content.indexOf(strong1);
        int strong1End = strong1Start + strong1.length();
        style.setSpan(new StyleSpan(Typeface.BOLD), strong1Start, strong1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the users agreement with the context captured from the call.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                comOpenDetailActivity(pContext, "users");
            }
        };
        style.setSpan(clickableSpan1, usersInfoStart, usersInfoEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the privacy policy with the same captured context.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                comOpenDetailActivity(pContext, "privacy");
            }
        };
        style.setSpan(clickableSpan2, privacyInfoStart, privacyInfoEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

}
