/*
 * Phone-number verification screen whose confirm request carries an extra suffix taken from the
 * launching intent. The number and code are validated as on the main login screen. Then
 * "&username=...&seccode=..." plus that suffix is passed to CommonUtil.loginTelCheck. Unlike the
 * main login screen, it has no agreement checkbox and does not call usersAgreePrivacy.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.util.CommonUtil;

public class LoginCheckActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout logoff_tips_ll;
    private EditText phone_number, identify_code;
    private TextView identify_button;
    private ImageView go_back;
    private Button mConfirmBtn;
    /**
     * Appended verbatim to the confirm request; it stays empty when the intent has no "pValue"
     * extra.
     */
    private String mThirdValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);

        Intent intent = getIntent();
        mThirdValue = intent.getStringExtra("pValue");
        // no extra passed: keep an empty suffix instead of "null"
        if (mThirdValue == null) {
            mThirdValue = "";
        }

        initView();
    }

    /**
     * Wires the views to this activity's onClick. The two input fields are registered too, but
     * their ids fall to the default branch and do nothing.
     */
    public void initView() {
        logoff_tips_ll = findViewById(R.id.logoff_tips_ll);
        go_back = findViewById(R.id.go_back);
        go_back.setOnClickListener(this);
        phone_number = findViewById(R.id.phone_number);
        phone_number.setOnClickListener(this);
        identify_code = findViewById(R.id.identify_code);
        identify_code.setOnClickListener(this);
        identify_button = findViewById(R.id.identify_button);
        identify_button.setOnClickListener(this);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, before the switch, so both the code and confirm branches use
        // current text.
        String mTelNumberStr = phone_number.getText().toString();
        String mIdentifyStr = identify_code.getText().toString();
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.identify_button:
                if (CommonUtil.strIsempty(mTelNumberStr)) {
                    Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!CommonUtil.isValidNumber(mTelNumberStr)) {
                    Toast toast = Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The same code request as on the main login screen: a fresh secret from
                    // getComSecret on each tap, sent with the number, the button and the tips
                    // layout.
                    String secret = CommonUtil.getComSecret();
                    CommonUtil.getComIdentify(this, mTelNumberStr, secret, identify_button, logoff_tips_ll);
                }
                break;
            case R.id.confirm_btn:
                if (CommonUtil.strIsempty(mTelNumberStr)) {
                    Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!CommonUtil.isValidNumber(mTelNumberStr)) {
                    Toast toast = Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (CommonUtil.strIsempty(mIdentifyStr)) {
                    Toast toast = Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Example: number N, code "1234" and pValue "&openid=x" give
                    // "&username=N&seccode=1234&openid=x". With no extra, the string ends at the
                    // code.
                    String mOtherValue = "&username=" + mTelNumberStr
                            + "&seccode=" + mIdentifyStr + mThirdValue;
                    CommonUtil.loginTelCheck(LoginCheckActivity.this, mOtherValue, logoff_tips_ll);
                }
                break;
            default:
                break;
        }
    }


}
