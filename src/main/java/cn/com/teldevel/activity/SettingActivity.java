/*
 * Opens a settings popup as soon as the page is laid out, and closes the activity whenever the
 * popup is dismissed, so the page lives only as long as the popup. The header back button finishes
 * the activity directly.
 */
package cn.com.teldevel.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.util.SettingPopupWindow;

/**
 * 阅读设置页面：打开即显示设置弹窗（字体、亮度），弹窗关闭后返回
 */
public class SettingActivity extends AppCompatActivity {

    private SettingPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final View llSetting = findViewById(R.id.ll_setting);
        mPopupWindow = new SettingPopupWindow(this);
        // Every way of closing the popup ends the activity, so the user returns to the previous
        // page.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        // 页面布局完成后再显示弹窗
        llSetting.post(new Runnable() {
            @Override
            public void run() {
                // The post may run after the activity has already been finished, for example by
                // the back button, and showing a popup then is skipped.
                if (!isFinishing()) {
                    // Anchored at the bottom, centred, with no offset. This call waits until the
                    // anchor view is attached to a window, which post ensures.
                    mPopupWindow.showAtLocation(llSetting, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    /**
     * 头标点击监听器
     */
    public void navHeadClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }
}
