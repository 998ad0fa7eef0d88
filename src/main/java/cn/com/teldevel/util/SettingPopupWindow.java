/*
 * Shows a full-width settings popup with a brightness slider and a three-way font size choice. On
 * construction it inflates the layout and seeds the slider from a saved brightness, falling back
 * to the system value and then 255. It also checks the radio button matching the app's stored font
 * scale before attaching listeners. Releasing the slider sets the host window's brightness and
 * saves it in the "data" preferences, which the next popup reads back. Picking a size stores the
 * scale app-wide, pushes it to a news or special detail activity, and dismisses the popup.
 */
package cn.com.teldevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.NewsDetailActivity;
import cn.com.teldevel.activity.SpecialDetailActivity;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.tool.App;

public class SettingPopupWindow extends PopupWindow {

    /**
     * Host activity; its runtime type decides which detail page receives a new font scale.
     */
    Activity mActivity;
    /**
     * Context of the inflated view, which is the host activity; changeAppBrightness casts it back
     * to Activity.
     */
    Context mContext;
    View contentView;
    RadioButton radioButton;
    RadioGroup fontGroup;       //字体
    SeekBar seekBar;            //亮度

    public SettingPopupWindow(Activity activity) {
        super(activity);

        this.mActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable set next, these let a tap outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
        contentView = LayoutInflater.from(activity).inflate(R.layout.setting, null, false);
        mContext = contentView.getContext();

        //亮度调节
        seekBar = contentView.findViewById(R.id.seekbar);
        // setMax runs before setProgress inside initSeekBar, so a saved value up to 255 is not
        // clipped to the default maximum.
        initSeekBar();
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        //字体调节
        fontGroup = contentView.findViewById(R.id.font_radio_group);
        // The initial button is checked before the listener is attached, so opening the popup does
        // not store a font scale or dismiss itself.
        initFontGroup();
        fontGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        setContentView(contentView);
    }

    /**
     * 页面初始化调用
     */
    private void initFontGroup() {
        // Matching is exact float equality; a stored scale equal to none of the three leaves no
        // button checked.
        float fontScale = App.getFontScale();
        if (Env.FONT_SIZE_S == fontScale) {
            radioButton = contentView.findViewById(R.id.font_small);
            radioButton.setChecked(true);
        } else if (Env.FONT_SIZE_M == fontScale) {
            radioButton = contentView.findViewById(R.id.font_middle);
            radioButton.setChecked(true);
        } else if (Env.FONT_SIZE_L == fontScale) {
            radioButton = contentView.findViewById(R.id.font_big);
            radioButton.setChecked(true);
        }
    }

    /**
     * 初始化SeekBar
     */
    private void initSeekBar() {
        // 0–255 is the system brightness range, so progress values serve directly as brightness
        // values.
        seekBar.setMax(255);//seekbar最大值255

        //获取当前系统亮度，取不到时为255
        int screenBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

        //定义亮度值的SharedPreferences key值
        String screenBrightnes = "screenBrightness";

        //定义亮度值的SharedPreferences文件
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        //获取已保存的亮度值
        screenBrightness = sharedPreferences.getInt(screenBrightnes, screenBrightness);
        //seekbar通过当前亮度值设置位置
        seekBar.setProgress(screenBrightness);
    }

    /**
     * 字体调节
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Stays 1 if the checked id matches none of the three buttons.
            float fontScale = 1;
            if (group.getCheckedRadioButtonId() == R.id.font_small) {
                fontScale = Env.FONT_SIZE_S;
            } else if (group.getCheckedRadioButtonId() == R.id.font_middle) {
                fontScale = Env.FONT_SIZE_M;
            } else if (group.getCheckedRadioButtonId() == R.id.font_big) {
                fontScale = Env.FONT_SIZE_L;
            }
            //存储字体大小
            App.setFontScale(fontScale);

            //设置PopupWindow内容页面的字体大小
            if (mActivity instanceof NewsDetailActivity){
                //新闻内容页面
                NewsDetailActivity news = (NewsDetailActivity) contentView.getContext();
                news.setFontScale(fontScale);
            }else if (mActivity instanceof SpecialDetailActivity){
                //专题内容页面
                SpecialDetailActivity zhuanti = (SpecialDetailActivity) contentView.getContext();
                zhuanti.setFontScale(fontScale);
            }

            // Every selection closes the popup, whether or not the host page applied the scale.
            SettingPopupWindow.this.dismiss();

        }
    };

    /**
     * 亮度调节
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        // Brightness is applied only when dragging stops, not on every progress change.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progressValue = seekBar.getProgress();
            // Floor of 20 keeps the screen from going nearly black; a release at 5 becomes 20,
            // which gives a window brightness of 20/255 ≈ 0.078.
            if (progressValue < 20) {
                progressValue = 20;
            }

            changeAppBrightness(progressValue);

        }
    };

    /**更改当前app亮度*/
    public void changeAppBrightness(int brightness) {
        // The cast holds because the content view was inflated from the host activity.
        Activity activity = (Activity) mContext;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // -1 hands brightness back to the system. Any other value maps from 0–255 to the window's
        // 0–1 range, with 0 or less raised to 1; for example, 128 gives 128/255 ≈ 0.50.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255.0f;
        }
        window.setAttributes(lp);

        //定义亮度值的SharedPreferences文件
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        //持有SharedPreferences.Editor 对象
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //定义亮度值的SharedPreferences key值
        String screenBrightnes = "screenBrightness";
        // The raw 0–255 value is stored rather than the fraction, so initSeekBar can set the
        // slider position from it directly.
        editor.putInt(screenBrightnes, brightness);
        // Saved synchronously under the same "data"/"screenBrightness" key that initSeekBar reads,
        // so the next popup opens at this value.
        editor.commit();
    }
}
