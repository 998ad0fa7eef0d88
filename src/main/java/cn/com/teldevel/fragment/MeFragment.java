/*
 * Builds the settings and account tab: it wires each row of the fragment_me layout to an action
 * and shows login state, cache size, brightness and font choice. Brightness and the login code are
 * kept in the "data" SharedPreferences. init binds the favorites and version-check rows;
 * onActivityCreated binds the rest through the activity's view tree and then calls setDisplay,
 * which onResume and the logout handler call again so the login row follows the stored logoncode.
 * Version check and cache cleaning go straight to CommonUtil only when Config.PRIVACY_STATUS is
 * true, and otherwise through the privacy consent flow.
 */
package cn.com.teldevel.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.ComPrivacyDetailActivity;
import cn.com.teldevel.activity.FeedbackActivity;
import cn.com.teldevel.activity.LoginActivity;
import cn.com.teldevel.activity.LogoffActivity;
import cn.com.teldevel.activity.SetSkipActivity;
import cn.com.teldevel.bean.ComPrivacyBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;

import java.io.File;
import java.math.BigDecimal;

public class MeFragment extends LazyLoadBaseFragment {

    private SeekBar seekBar;
    private RadioButton radioButton;
    private RadioGroup fontGroup;
    private Button login_button;
    private PopupWindow mPopWindow;
    private Button update_later;
    private Button update_now;
    private RelativeLayout rl_checkVersion;
    private String serverVersion;
    private String localVersion;
    private RelativeLayout rl_cleancache;
    private RelativeLayout rl_agreement;
    private RelativeLayout rl_privacy;
    private RelativeLayout rl_about;
    private RelativeLayout rl_feedback;
    private TextView cacheSizeView;
    private RelativeLayout rl_favorites;
    private RelativeLayout rl_logout;
    private RelativeLayout rl_logoff;
    private TextView login_hit;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        init();
    }

    private void init(){

        rl_favorites = rootView.findViewById(R.id.rl_favorites);
        rl_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to CommonUtil.logonCheck with code 2; what it opens is decided there.
                CommonUtil.logonCheck(getContext(),null,null,2);
            }
        });

        rl_checkVersion = rootView.findViewById(R.id.rl_checkVersion);
        rl_checkVersion.setOnClickListener(v -> {

            // With privacy consent given, the manual update check runs at once; otherwise the
            // choice "update" and the activity_main layout are written to the Config statics and
            // also passed, with an empty ComPrivacyBean, to startComPrivacy.
            if(Config.PRIVACY_STATUS){
                CommonUtil.checkManualAppUpdate(getContext(),getActivity(), R.layout.fragment_me);
            }else{
                ComPrivacyBean comPrivacyBean = new ComPrivacyBean();
                Config.COM_CHOICE_STATUS = "update";
                Config.LAYOUT_RES_ID = R.layout.activity_main;
                CommonUtil.startComPrivacy(getContext(),getActivity(),Config.LAYOUT_RES_ID,comPrivacyBean,Config.COM_CHOICE_STATUS);
            }
        });
    }


    /**
     * Shows the update prompt as a full-screen popup centred over a freshly inflated fragment_me
     * view and dims the activity window to half alpha; the PopupWindow is built on the first call
     * only and then kept in mPopWindow.
     */
    private void showUpdateDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);//更新提醒弹窗的父布局
        View popupView = View.inflate(getActivity(),R.layout.version_update,null);
        update_now =  popupView.findViewById(R.id.update_now);
        update_later = popupView.findViewById(R.id.update_later);

        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // 不获取焦点
        mPopWindow.setFocusable(false);
        // 点击外部不消失
        mPopWindow.setOutsideTouchable(false);
        // 设置屏幕背景透明效果
        backgroundAlpha(0.5f);
       //在指定的位置展示popupwindow效果
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Each button acts only while the popup is showing; both dismiss it and restore alpha 1,
        // and "now" then queues Config.APK_URL through downloadApk.
        update_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    backgroundAlpha(1f);
                    downloadApk(Config.APK_URL);

                }

            }
        });
    }

    /**
     * Queues the file at url with the system DownloadManager over Wi-Fi or mobile data, roaming
     * included, into Config.APK_FILE_PATH, and returns without waiting for it. The MIME type comes
     * from the URL's extension, and the lookup gives null when MimeTypeMap knows no type for it.
     * The notification stays visible during and after the download.
     */
    public void downloadApk(String url){
        Uri uri = Uri.parse(url);
        DownloadManager downloadManager=(DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request=new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
//设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(true);
        String extension= MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeString= MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        request.setMimeType(mimeString);

//可以设置通知栏的title
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("正在下载");
        request.setVisibleInDownloadsUi(true);

//设置下载的路径
        request.setDestinationUri(Uri.fromFile(new File(Config.APK_FILE_PATH)));

//将下载请求加入下载队列
        downloadManager.enqueue(request);

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 makes it half transparent behind
        // the popup and 1 restores it; each dim needs a matching reset.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views below are found through getActivity(), so they must already be in the activity's
        // view tree when this callback runs; rl_logout and rl_logoff must be assigned before
        // setDisplay, which changes their visibility.
        rl_logout = getActivity().findViewById(R.id.rl_logout);
        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.logoncode = "";
                // setDisplay reads the login state from this preference, not from Config.logoncode,
                // so the preference must be written before it runs.
                SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("logoncode",Config.logoncode);
                // commit writes synchronously, so the empty code is stored before setDisplay reads
                // it on the next line.
                editor.commit();
                setDisplay();
            }
        });
        rl_logoff = getActivity().findViewById(R.id.rl_logoff);
        rl_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LogoffActivity.class);
                getActivity().startActivity(intent);
            }
        });
        rl_agreement = getActivity().findViewById(R.id.rl_agreement);
        rl_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement and privacy rows open the same detail screen and differ only in
                // the title, the URL and the "types" extra ("users" versus "privacy").
                Intent intent = new Intent(getActivity(), ComPrivacyDetailActivity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("url", Config.NEW_AGREEMENT_URL);
                intent.putExtra("types", "users");
                getActivity().startActivity(intent);
            }
        });
        rl_privacy = getActivity().findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ComPrivacyDetailActivity.class);
                intent.putExtra("title", "隐私策略");
                intent.putExtra("url", Config.NEW_PRIVACY_URL);
                intent.putExtra("types", "privacy");
                getActivity().startActivity(intent);
            }
        });
        rl_about = getActivity().findViewById(R.id.rl_about);
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens SetSkipActivity with a title and Config.NEW_ABOUT_URL, without a "types"
                // extra.
                Intent intent = new Intent(getActivity(), SetSkipActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", Config.NEW_ABOUT_URL);
                getActivity().startActivity(intent);
            }
        });
        rl_feedback = getActivity().findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(view -> {

            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            getActivity().startActivity(intent);
        });

        cacheSizeView  = getActivity().findViewById(R.id.cacheSize);

        rl_cleancache = getActivity().findViewById(R.id.rl_cleancache);
        rl_cleancache.setOnClickListener(view -> {

            // As with the version check, cleaning runs directly only after privacy consent;
            // otherwise the cacheSizeView travels in the ComPrivacyBean with status "clean", so
            // the consent flow receives the label it has to update.
            if(Config.PRIVACY_STATUS){
                CommonUtil.cleanCacheOpt(getActivity(),cacheSizeView);
            }else{
                ComPrivacyBean comPrivacyBean = new ComPrivacyBean();
                comPrivacyBean.setCacheSizeView(cacheSizeView);
                Config.COM_CHOICE_STATUS = "clean";
                Config.LAYOUT_RES_ID = R.layout.activity_main;
                CommonUtil.startComPrivacy(getContext(),getActivity(),Config.LAYOUT_RES_ID,comPrivacyBean,Config.COM_CHOICE_STATUS);
            }

        });

        try{
            // Shows the total size of Config.ALBUM_PATH, summed recursively; if anything throws,
            // the stack trace is printed and the label keeps its layout text.
            long fileSize_thumbcache = getFolderSize(new File(Config.ALBUM_PATH));


            String formatFileSize_thumbcache =  getFormatSize(fileSize_thumbcache);

            cacheSizeView.setText(formatFileSize_thumbcache);

        }catch (Exception e){
            e.printStackTrace();

        }
        seekBar = getActivity().findViewById(R.id.seekbar);
        // initSeekBar sets the position before the listener is attached, and the listener acts
        // only in onStopTrackingTouch, so restoring the saved value does not change brightness
        // here.
        initSeekBar();
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        fontGroup = getActivity().findViewById(R.id.font_radio_group);

        // The saved radio button is checked before the listener is attached, so this restore does
        // not call App.setFontScale.
        initFontGroup();
        fontGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        login_button = getActivity().findViewById(R.id.login_button);
        login_hit = getActivity().findViewById(R.id.login_hit);
        // The login row is set once here and again in onResume, both times from the stored
        // logoncode.
        setDisplay();

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });


    }

    /**
     * Maps the checked button to a font scale from Env and stores it through App.setFontScale; an
     * id outside the three buttons keeps the default 1.0f.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            float newScale = 1.0f;
            switch (radioGroup.getCheckedRadioButtonId()){
                case R.id.font_small:
                    newScale = Env.FONT_SIZE_S;
                    break;
                case R.id.font_middle:
                    newScale = Env.FONT_SIZE_M;
                    break;
                case R.id.font_big:
                    newScale = Env.FONT_SIZE_L;
                    break;
            }
            App.setFontScale(newScale);
        }
    };



    /**
     * Compares the stored scale with exact float equality; a value matching none of the three Env
     * sizes leaves every button unchecked.
     */
    private void initFontGroup(){
        float fontScale = App.getFontScale();
        if (Env.FONT_SIZE_S == fontScale) {
            radioButton  =  getActivity().findViewById(R.id.font_small);
            radioButton.setChecked(true);
        } else if (Env.FONT_SIZE_M == fontScale) {
            radioButton  =  getActivity().findViewById(R.id.font_middle);
            radioButton.setChecked(true);
        } else if (Env.FONT_SIZE_L == fontScale) {
            radioButton  =  getActivity().findViewById(R.id.font_big);
            radioButton.setChecked(true);
        }
    }


    private void initSeekBar(){
        // The slider spans 0 to 255, the range of the system SCREEN_BRIGHTNESS setting. It starts
        // at the "screenBrightness" value saved by changeAppBrightness; if none is saved it uses
        // the system setting, or 255 if that can't be read.
        seekBar.setMax(255);
        int screenBrightness = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        int defProgress = sp.getInt("screenBrightness", screenBrightness);
        seekBar.setProgress(defProgress);
    }
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Only the end of a drag acts: values below 20 are raised to 20 before being applied, so
        // the slider can't darken this window below 20/255, about 8 percent.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar){
            int value = seekBar.getProgress();
            if(value < 20){
                value = 20;
            }
            changeAppBrightness(value);
        }
    };
    /**
     * Attaches a listener with the same clamp-to-20 logic as onSeekBarChangeListener, replacing
     * whichever listener the slider had.
     */
    private void setSeekBar(){
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar){
                int value = seekBar.getProgress();
                if(value < 20){
                    value = 20;
                }
                changeAppBrightness(value);
            }
        });
    }

    /**
     *  更改当前APP亮度
     * @param brightness
     */
    public void changeAppBrightness(int brightness) {
        // Sets only this activity window's screenBrightness, not the system setting. -1 hands
        // control back to the system; other values are divided by 255, with anything at or below 0
        // taken as 1, so 128 gives about 0.50 and 20 about 0.078.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp); //更改当前APP亮度
        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The raw argument is stored, not the clamped value, so -1 or 0 is saved as is.
        // initSeekBar reads this key back as the slider position.
        editor.putInt("screenBrightness",brightness);

        editor.commit();
    }
    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFolderSize(File f) throws Exception {
        // Sums file lengths depth-first, recursing into each subdirectory. If listFiles gives null
        // because the path is missing, is not a directory or can't be read, the resulting
        // exception is caught here and the size summed so far is returned, which is 0 for the top
        // folder.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }
    /**
     * 转换文件大小
     *
     * @param fileS
     * @return MB/GB/TB
     */
    private String getFormatSize(double fileS) {
        // Divides by 1024 at each step and rounds half-up to two decimals. Below 1 GB the unit is
        // MB: 1,572,864 bytes is 1.5 MB and shows as "1.50MB", and anything that rounds to 0.00,
        // meaning under 5,243 bytes, shows as "0MB". From 1 GB up to 1 TB the unit is GB, so
        // 2,147,483,648 bytes gives "2.00GB"; larger sizes are in TB.
        double fileSizeKB = fileS / 1024d;
        double fileSizeMB = fileSizeKB / 1024;

        double fileSizeGB = fileSizeMB / 1024;
        if (fileSizeGB < 1) {
            // Double.toString gives BigDecimal the shortest decimal form of the double, so
            // rounding works on a value like 1.5 rather than on its full binary expansion.
            BigDecimal bd = new BigDecimal(Double.toString(fileSizeMB));
            if("0.00MB".equals(bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB")){
                return "0"+"MB";
            }
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";
        } else {
            double fileSizeTB = fileSizeGB / 1024;
            if (fileSizeTB < 1) {
                BigDecimal bd = new BigDecimal(Double.toString(fileSizeGB));
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";
            } else {
                BigDecimal bd = new BigDecimal(fileSizeTB);
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"TB";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login state each time the fragment resumes, so changes written to
        // the "data" preference while another activity was in front are shown.
        setDisplay();

    }
    /**
     * An empty or missing "logoncode", as judged by CommonUtil.strIsempty, shows the quick-login
     * button with its hint and hides logout and logoff. Otherwise the button shows the stored
     * username and stops taking clicks, and logout and logoff appear. INVISIBLE keeps the space of
     * the hidden rows in the layout.
     */
    private void setDisplay(){
        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String logcode = sp.getString("logoncode", "");
        String username = sp.getString("username", "");
        if(CommonUtil.strIsempty(logcode)) {
            login_button.setText("快速登录");
            login_button.setClickable(true);
            login_hit.setVisibility(View.VISIBLE);
            rl_logout.setVisibility(View.INVISIBLE);
            rl_logoff.setVisibility(View.INVISIBLE);
        }else{
            login_button.setText(username);
            login_button.setClickable(false);
            login_hit.setVisibility(View.INVISIBLE);
            rl_logout.setVisibility(View.VISIBLE);
            rl_logoff.setVisibility(View.VISIBLE);
        }




    }
}
