/*
 * Drives a verification-code countdown on a TextView. While the timer ticks, the view is
 * unclickable, grayed and shows whole seconds left. When it finishes, the view becomes clickable
 * again with a resend label.
 */
package cn.com.teldevel.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     *
     * @param textView 显示倒计时的控件
     * @param millisInFuture 倒计时总时间(单位毫秒ms)
     * @param countDownInterval 间隔时间(单位毫秒ms)
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    //计时完毕
    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);
    }

    //计时过程显示
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows "59秒".
        mTextView.setText(millisUntilFinished / 1000 + "秒");
        mTextView.setTextColor(Color.parseColor("#FFA3A3A3"));
    }
}
