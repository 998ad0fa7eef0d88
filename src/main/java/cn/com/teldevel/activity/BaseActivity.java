/*
 * Sets the activity's font scale from the value App holds, applying it before the base class
 * builds the page so that inflated text uses it.
 */
package cn.com.teldevel.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.tool.App;

/**
 * 页面基类：按 App 保存的字体大小显示
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyFontScale(App.getFontScale());
        super.onCreate(savedInstanceState);
    }

    //设置当前页面字体大小，重建页面后生效
    public void setFontScale(float fontScale) {
        applyFontScale(fontScale);
        recreate();
    }

    private void applyFontScale(float fontScale) {
        // The configuration is copied rather than edited in place, and it is only pushed back when
        // the scale differs, so an unchanged scale skips the update.
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
