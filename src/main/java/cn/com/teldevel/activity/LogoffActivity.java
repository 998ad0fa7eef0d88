/*
 * Account logoff screen whose button opens a full-screen confirmation popup and dims the activity
 * window while it is visible. Cancel and confirm both dismiss the popup and restore the window
 * alpha. Confirm then sends "&logoncode=" plus Config.logoncode to CommonUtil.logoffTelCheck.
 * Helper methods route to LoginCheckActivity or LogoffCheckActivity depending on whether
 * Config.username is empty, and both routes finish this screen.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.util.CommonUtil;

public class LogoffActivity extends AppCompatActivity {
    private Button mLogoffBtn, mCancel, mConfirm;
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff);

        // 注销账户
        mLogoffBtn = findViewById(R.id.logoff_button);
        mLogoffBtn.setOnClickListener(v -> {
            startLogoffUsers();
        });
    }

    /**
     * Finishes only when the clicked view has the go_back id; any other view is ignored.
     */
    public void navHeadClick(View view) {
        if(view.getId() == R.id.go_back) {
            finish();
        }
    }

    /**
     * The popup content is inflated on each call, while the PopupWindow itself is built only the
     * first time and kept in mPopWindow.
     */
    private void startLogoffUsers() {
        View rootView = LayoutInflater.from(LogoffActivity.this).inflate(R.layout.activity_logoff, null);
        View view = View.inflate(LogoffActivity.this, R.layout.popup_logoff, null);
        mCancel = view.findViewById(R.id.logoff_cancel);
        mConfirm = view.findViewById(R.id.logoff_confirm);

        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        mPopWindow.setFocusable(false);//获取焦点,如果设置true,点击窗口外面后其它组件不会有反应
        mPopWindow.setOutsideTouchable(false);//点击窗口外面窗口不消失
        //popup透明度
        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        // Both handlers act only while the popup is showing. Each dismisses it and sets the alpha
        // back to 1f before anything else.
        mCancel.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        mConfirm.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                // The logoff request carries only the login code currently held in Config, e.g.
                // code "abc" gives "&logoncode=abc".
                String mOtherValue = "&logoncode=" + Config.logoncode;
                CommonUtil.logoffTelCheck(LogoffActivity.this, mOtherValue);
            }
        });
    }

    /**
     * An empty Config.username selects login verification; any other value selects logoff
     * verification.
     */
    private void userCheck() {
        if (Config.username.equals("")) {
            startLoginCheckActivity();
        } else {
            startLogoffCheckActivity();
        }
    }

    private void startLogoffCheckActivity() {
        Intent intent = new Intent(this, LogoffCheckActivity.class);
        startActivity(intent);
        // Finishing here keeps this screen off the back stack once the verification screen is
        // open.
        finish();
    }

    private void startLoginCheckActivity() {
        Intent intent = new Intent(this, LoginCheckActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Adds FLAG_DIM_BEHIND and sets the whole window's alpha: 0.5f while the popup is open, 1f to
     * restore full opacity.
     */
    private void backgroundAlpha(float bgAlpha) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
