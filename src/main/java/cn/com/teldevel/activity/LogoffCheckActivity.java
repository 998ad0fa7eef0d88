/*
 * Logoff verification screen for the account whose number is Config.username, shown in
 * logoff_check_tel. The code button requests a verification code for that stored number without
 * validating it. It passes null where the login screens pass a tips layout. The confirm button
 * gets past the empty-code check only when a code has been typed.
 */
package cn.com.teldevel.activity;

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

import cn.com.teldevel.config.Config;
import cn.com.teldevel.util.CommonUtil;

public class LogoffCheckActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout logoff_done_ll;
    private EditText identify_code;
    private ImageView go_back;
    private TextView logoff_check_tel, identify_button;
    private Button mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff_check);

        initView();
    }

    public void initView() {
        logoff_done_ll = findViewById(R.id.logoff_done_ll);
        go_back = findViewById(R.id.go_back);
        go_back.setOnClickListener(this);
        logoff_check_tel = findViewById(R.id.logoff_check_tel);
        // Shows the stored username as it is at creation; a later change to Config.username is not
        // reflected here.
        logoff_check_tel.setText(Config.username);
        identify_code = findViewById(R.id.identify_code);
        identify_code.setOnClickListener(this);
        identify_button = findViewById(R.id.identify_button);
        identify_button.setOnClickListener(this);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is never typed on this screen; it is read from Config.username at the time of
        // each click.
        String mTelNumberStr = Config.username;
        String mIdentifyStr = identify_code.getText().toString();
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.identify_button:
                // A fresh secret is taken on every tap, as on the login screens.
                String secret = CommonUtil.getComSecret();
                CommonUtil.getComIdentify(this, mTelNumberStr, secret, identify_button, null);
                break;
            case R.id.confirm_btn:
                // An empty code field only shows a centered prompt and sends nothing.
                if (CommonUtil.strIsempty(mIdentifyStr)) {
                    Toast toast = Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    String logoncode = Config.logoncode;
                }
                break;
            default:
                break;
        }
    }

}
