/*
 * Login screen with two routes: a phone number plus verification code, or authorization through
 * one of three third-party platforms via the Umeng share SDK. Both routes end in
 * CommonUtil.loginTelCheck with a query-string suffix. That suffix holds either the number and
 * code, or the platform openid with its derived encrypt value. The agreement checkbox gates every
 * login route, and CommonUtil.usersAgreePrivacy is called before any login request goes out.
 * Platform results arrive in authListener, which also writes the identity into Config and the
 * "data" preferences. onActivityResult and onDestroy touch the SDK only when Config.PRIVACY_STATUS
 * is set.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.util.CommonUtil;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backBtn;
    private EditText phone_number, identify_code;
    private TextView identify_button, agreement, privacy, privacy_msg_front, privacy_msg_mid;
    private ImageView login_qq, login_weixin, login_sina;
    private LinearLayout logoff_tips_ll;
    private Button login_butn;
    /**
     * Shared by the agreement and privacy branches, which each assign a new intent before starting
     * it.
     */
    private Intent intent;
    private CheckBox checkBox;

    /**
     * numberStr and codeStr hold the text of the two input fields, refreshed at the top of each
     * onClick. secretStr is assigned only when a code is requested and is passed along with that
     * request.
     */
    private String numberStr, codeStr, secretStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        identify_button = findViewById(R.id.identify_button);
        identify_button.setOnClickListener(this);
        phone_number = findViewById(R.id.phone_number);
        identify_code = findViewById(R.id.identify_code);
        login_butn = findViewById(R.id.login_butn);
        login_butn.setOnClickListener(this);
        agreement = findViewById(R.id.agreement);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        agreement.setOnClickListener(this);
        privacy = findViewById(R.id.privacy);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        privacy.setOnClickListener(this);
        login_qq = findViewById(R.id.login_qq);
        login_qq.setOnClickListener(this);
        login_weixin = findViewById(R.id.login_weixin);
        login_weixin.setOnClickListener(this);
        login_sina = findViewById(R.id.login_sina);
        login_sina.setOnClickListener(this);
        logoff_tips_ll = findViewById(R.id.logoff_tips_ll);
        privacy_msg_front = findViewById(R.id.privacy_msg_front);
        privacy_msg_mid = findViewById(R.id.privacy_msg_mid);
        checkBox = findViewById(R.id.checkbox_btn);
        // Checking the box makes the four agreement text views bold and applies one color to them.
        // Unchecking resets the color of the same four views.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                privacy_msg_front.getPaint().setFakeBoldText(true);
                privacy_msg_front.setTextColor(Color.parseColor("#1485C6"));
                agreement.getPaint().setFakeBoldText(true);
                agreement.setTextColor(Color.parseColor("#1485C6"));
                privacy_msg_mid.getPaint().setFakeBoldText(true);
                privacy_msg_mid.setTextColor(Color.parseColor("#1485C6"));
                privacy.getPaint().setFakeBoldText(true);
                privacy.setTextColor(Color.parseColor("#1485C6"));
            } else {
                privacy_msg_front.setTextColor(Color.parseColor("#b7b8bd"));
                agreement.setTextColor(Color.parseColor("#b7b8bd"));
                privacy_msg_mid.setTextColor(Color.parseColor("#b7b8bd"));
                privacy.setTextColor(Color.parseColor("#b7b8bd"));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onClick(View view) {
        // Both fields are read before dispatch on every click, so each branch sees the current
        // text, even the branches that ignore it.
        numberStr = phone_number.getText().toString();
        codeStr = identify_code.getText().toString();
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.identify_button:
                // The number is validated in two steps: emptiness first, then
                // CommonUtil.isValidNumber. Only a number passing both gets a fresh secret from
                // getComSecret. That secret goes to getComIdentify together with the code button
                // and the tips layout.
                if (CommonUtil.strIsempty(numberStr)) {
                    Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!CommonUtil.isValidNumber(numberStr)) {
                    Toast toast = Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    secretStr = CommonUtil.getComSecret();
                    CommonUtil.getComIdentify(this, numberStr, secretStr, identify_button, logoff_tips_ll);
                }
                break;
            case R.id.login_butn:
                // Checks run in a fixed order and stop at the first failure: empty number, invalid
                // number, empty code, unchecked agreement. So with a valid number but no code, the
                // user sees the code prompt even if the box is unchecked.
                if (CommonUtil.strIsempty(numberStr)) {
                    Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!CommonUtil.isValidNumber(numberStr)) {
                    Toast toast = Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (CommonUtil.strIsempty(codeStr)) {
                    Toast toast = Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!checkBox.isChecked()) {
                    Toast toast = Toast.makeText(this, "请先阅读并勾选用户使用协议和隐私政策", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    CommonUtil.usersAgreePrivacy(this);
                    // The suffix is plain concatenation with no encoding here. For example, number
                    // N and code "1234" give "&username=N&seccode=1234".
                    CommonUtil.loginTelCheck(this, "&username=" + numberStr+ "&seccode=" + codeStr, logoff_tips_ll);
                }
                break;
            case R.id.login_qq:
                // The third-party routes skip the number and code checks and require only the
                // agreement checkbox.
                if (!checkBox.isChecked()) {
                    Toast toast = Toast.makeText(this, "请先阅读并勾选用户使用协议和隐私政策", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    CommonUtil.usersAgreePrivacy(this);
                    this.startUmengPlatform(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.login_weixin:
                if (!checkBox.isChecked()) {
                    Toast toast = Toast.makeText(this, "请先阅读并勾选用户使用协议和隐私政策", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    CommonUtil.usersAgreePrivacy(this);
                    startUmengPlatform(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.login_sina:
                if (!checkBox.isChecked()) {
                    Toast toast = Toast.makeText(this, "请先阅读并勾选使用协议和隐私政策", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    CommonUtil.usersAgreePrivacy(this);
                    startUmengPlatform(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.agreement:
                // Both document links open SetSkipActivity with a "title" extra and a "url" extra
                // taken from Config.
                intent = new Intent(this, SetSkipActivity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("url", Config.NEW_AGREEMENT_URL);
                startActivity(intent);
                break;
            case R.id.privacy:
                intent = new Intent(this, SetSkipActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Config.NEW_PRIVACY_URL);
                startActivity(intent);
                break;
        }

    }

    /**
     * Receives the outcome of the getPlatformInfo call started in startUmengPlatform, for
     * whichever platform was chosen.
     */
    UMAuthListener authListener = new UMAuthListener() {
        //授权开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        //授权成功的回调
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // On success the platform's "uid" becomes Config.openid and its "name" becomes
            // Config.username. Config.encrypt is CommonUtil.getMD5Code applied to Config.MD5_STAR
            // followed by the openid.
            Config.openid = data.get("uid");
            Config.encrypt = CommonUtil.getMD5Code(Config.MD5_STAR + Config.openid);
            String nicknameStr = data.get("name");
            Config.username = nicknameStr;
            // The three values are written to the private "data" preferences with apply(), which
            // writes asynchronously, before the login request is sent.
            SharedPreferences.Editor editor =  LoginActivity.this.getSharedPreferences("data",
                    MODE_PRIVATE).edit();
            editor.putString("username", nicknameStr);
            editor.putString("openid", Config.openid);
            editor.putString("encrypt", Config.encrypt);
            editor.apply();
            // Example: uid "u1" gives "&openid=u1&encrypt=" followed by the computed value. This
            // suffix goes through the same loginTelCheck call as phone login.
            String mOtherValue = "&openid=" + Config.openid + "&encrypt=" + Config.encrypt;
            CommonUtil.loginTelCheck(LoginActivity.this, mOtherValue, logoff_tips_ll);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A failure only shows the throwable's message in a long toast; none of the Config
            // fields is changed.
            Toast.makeText(LoginActivity.this, "登录失败：" + t.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "登录取消", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Assigned inside the delayed task of startUmengPlatform, each time that task runs.
     */
    UMShareAPI umShareAPI;

    /**
     * Schedules the authorization 200 ms later on the looper of the calling thread, which is the
     * main thread since onClick calls it. If the platform app isn't installed, only a toast is
     * shown and authListener is never invoked.
     */
    private void startUmengPlatform(final SHARE_MEDIA platform) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            umShareAPI = UMShareAPI.get(LoginActivity.this);
            if (!umShareAPI.isInstall(LoginActivity.this, platform)) {
                Toast.makeText(LoginActivity.this, "该应用未安装，请您先安装！",
                        Toast.LENGTH_LONG).show();
                return;
            }
            umShareAPI.getPlatformInfo(LoginActivity.this, platform, authListener);
        }, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is released only when Config.PRIVACY_STATUS is true, the same guard used in
        // onActivityResult.
        if (Config.PRIVACY_STATUS) {
            UMShareAPI.get(LoginActivity.this).release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Config.PRIVACY_STATUS) {
            // Hands activity results to the SDK so it can complete authorizations that come back
            // as an activity result and report them to authListener.
            UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
