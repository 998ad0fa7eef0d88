/*
 * Runs the app's launch screen. It checks for a network, then loads server settings, the category
 * list and the privacy documents on a background task. It then shows one or two privacy popups
 * unless a stored flag says they were handled, and then fetches a startup ad. An image ad (type 1)
 * or video ad (type 5) inside its publish dates is shown with a once-per-second skip countdown,
 * driven by two Handlers that share the time field; every other ad path waits three seconds and
 * opens the main screen. Tapping the ad link opens an ad detail screen instead, and a missing
 * network or empty category list leaves the user here with only a toast.
 */
package cn.com.teldevel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.bean.ADInfoBean;
import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.bean.SubcatBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity {
    Intent intent;

    @BindView(R.id.splash_iv)
    ImageView splashIv;

    @BindView(R.id.splash_bn)
    Button splashBn;

    @BindView(R.id.splash_rl)
    View splashRl;

    /**
     * Holds the ad chosen by getServerADTask so the full-screen click handler can read its link;
     * it starts as an empty bean.
     */
    private ADInfoBean mAdBean=new ADInfoBean();

    private PopupWindow mPopWindow;
    private Button mDisagree;
    private Button mAgree;
    private PopupWindow mPopWindowSecond;

    private RelativeLayout videoRl;
    private VideoView videoView;
    private Button videoBt;

    /**
     * Carries the delayed jumps to the main screen and the delayed first popup; onDestroy clears
     * it.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        NetUtil util=NetUtil.getInstance(this);
        // Without a network nothing is loaded and no further step is scheduled, so the activity
        // stays on this layout.
        if(util.checkNetwork())
            new getCommonInfoTask().execute();
        else{
            Toast.makeText(this,"找不到网络了",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查是否弹出第一次隐私相关提示
     */
    private void checkPrivacyFirst(){
        //弹出隐私弹框
        if(!Config.PRIVACYFIRST_STATUS){
            startPrivacyFirst();
        }else {
            // A set flag skips both popups and goes straight to the ad request.
            new getServerADTask().execute();
        }
    }

    /**
     * 弹出第一次隐私相关提示
     */
    private void startPrivacyFirst(){
        // Cleared so the null check below always builds a fresh window on each call.
        mPopWindow = null;
        // A separate, unattached copy of the splash layout is used only as the anchor passed to
        // showAtLocation.
        final View spView = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
        View popupWindow_view = View.inflate(this, R.layout.popup_privacy_first, null);
        TextView mContent = popupWindow_view.findViewById(R.id.txt_cont);
        TextView mTitle = popupWindow_view.findViewById(R.id.txt_title);

        // DOCUMENT_FIRST is filled by getUsersPrivacyInfo inside getCommonInfoTask, which finishes
        // before this method can be reached; the text of its h2 elements becomes the title.
        String title = Config.DOCUMENT_FIRST.select("h2").text();
        SpannableStringBuilder messageSp = CommonUtil.getFirstHtmlContent(this);
        mTitle.setText(title);
        mContent.setText(messageSp);
        mContent.setLineSpacing(0, 1.6f);
        // LinkMovementMethod makes the links inside the spanned content respond to taps.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

        // These fields are reassigned by startPrivacySecond; the listeners set below stay attached
        // to the first popup's buttons.
        mDisagree = popupWindow_view.findViewById(R.id.pop_disagree);
        mAgree = popupWindow_view.findViewById(R.id.pop_agree);

        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // This call overrides the focusable value passed to the constructor.
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        // Lowers the activity window's alpha while the popup is up; each button handler restores
        // it to 1.0.
        backgroundAlpha(0.5f);

        handler.postDelayed(()->{
            mPopWindow.showAtLocation(spView, Gravity.CENTER, 0, 0);
        },100);

        // Declining calls setPrivacyFirstStatus and opens the second popup instead of moving on to
        // the ad request.
        mDisagree.setOnClickListener(v->{
            // The isShowing check ignores taps that arrive after the popup is dismissed, so the
            // next step is not started twice.
            if(mPopWindow != null && mPopWindow.isShowing()){
                mPopWindow.dismiss();
                backgroundAlpha(1.0f);
                CommonUtil.setPrivacyFirstStatus(SplashActivity.this);
                startPrivacySecond();
            }
        });

        // Agreeing stores consent and moves straight on to the ad request, skipping the second
        // popup.
        mAgree.setOnClickListener(v->{
            if(mPopWindow != null && mPopWindow.isShowing()){
                mPopWindow.dismiss();
                backgroundAlpha(1.0f);
                //保存用户已同意隐私协议状态
                CommonUtil.usersAgreePrivacy(SplashActivity.this);
                new getServerADTask().execute();
            }
        });
    }

    /**
     * 弹出第二次隐私相关提示
     */
    private void startPrivacySecond(){
        // Cleared so a new second-stage window is built on each call.
        mPopWindowSecond = null;
        final View spView = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
        View popupWindow_view = View.inflate(this,R.layout.popup_com_privacy, null);
        TextView mContent = popupWindow_view.findViewById(R.id.txt_cont);
        TextView mTitle = popupWindow_view.findViewById(R.id.txt_title);

        String title = Config.DOCUMENT_SECOND.select("h2").text();
        SpannableStringBuilder messageSp = CommonUtil.getSecondHtmlContent(this);
        mTitle.setText(title);
        mContent.setText(messageSp);
        mContent.setLineSpacing(0, 1.6f);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

        mDisagree = popupWindow_view.findViewById(R.id.pop_com_disagree);
        mAgree = popupWindow_view.findViewById(R.id.pop_com_agree);

        if (mPopWindowSecond == null) {
            mPopWindowSecond = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        mPopWindowSecond.setFocusable(false);
        mPopWindowSecond.setOutsideTouchable(false);
        backgroundAlpha(0.5f);

        // Unlike the first popup, this one is shown at once, with no delay.
        mPopWindowSecond.showAtLocation(spView, Gravity.CENTER, 0, 0);

        // Declining here still continues to the ad request but stores no consent, so both buttons
        // lead to the same next step.
        mDisagree.setOnClickListener(v->{
            if(mPopWindowSecond != null && mPopWindowSecond.isShowing()){
                mPopWindowSecond.dismiss();
                backgroundAlpha(1.0f);
                new getServerADTask().execute();
            }
        });

        mAgree.setOnClickListener(v->{
            if(mPopWindowSecond != null && mPopWindowSecond.isShowing()){
                mPopWindowSecond.dismiss();
                backgroundAlpha(1.0f);
                //保存用户已同意隐私协议状态
                CommonUtil.usersAgreePrivacy(SplashActivity.this);
                new getServerADTask().execute();
            }
        });
    }

    /**
     * Copies server settings into static Config fields in this order. A missing key or wrong type
     * throws on that getString or getInt, the catch ends the method, and every later field keeps
     * its previous value. PRIVACY_URL and NEW_PRIVACY_URL both take privacy_android_url.
     */
    private void setConfigInfo(JSONObject data){
        try {
            //版本信息更新
            Config.SERVER_VERSION=data.getString("version");
            Config.CLOSE_LOGIN=data.getInt("close_login");
            Config.STYLE=data.getString("style");
            Config.STARTUP_AD_URL=data.getString("startup_ad_url");
            Config.SHADE_AD_URL=data.getString("shade_ad_url");
            Config.CONTENT_AD_URL=data.getString("content_ad_url");
            Config.IDENTIFY_URL=data.getString("identify_url");
            Config.LOGIN_URL=data.getString("login_url");
            Config.CHECKLOGON_URL=data.getString("checklogon_url");
            Config.FEEDBACK_URL=data.getString("feedback_url");
            Config.ABOUT_URL=data.getString("about_url");
            Config.PRIVACY_URL=data.getString("privacy_android_url");
            Config.PRIVACYFIRST_URL=data.getString("privacyfirst_android_url");
            Config.PRIVACYCHECK_URL=data.getString("privacycheck_android_url");
            Config.SEARCH_URL=data.getString("search_url");
            Config.FAVORITES_LIST_URL=data.getString("favorites_lists_url");
            Config.FAVORITES_ADD_URL=data.getString("favorites_add_url");
            Config.FAVORITES_CLEAR_URL=data.getString("favorites_clear_url");
            Config.LIKES_URL=data.getString("likes_url");
            Config.CONTENT_INFO_URL=data.getString("content_info_url");
            Config.LOGOFF_URL=data.getString("logoff_url");

            //新接口
            Config.NEW_QUICKLOGIN_URL=data.getString("quicklogin_new_url");
            Config.NEW_ABOUT_URL=data.getString("new_guanyucaijingwang_url");
            Config.NEW_AGREEMENT_URL=data.getString("new_yonghushiyongxieyi_url");
            Config.NEW_PRIVACY_URL=data.getString("privacy_android_url");
            Config.NEW_CHECKLOGON_URL=data.getString("checklogon_new_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析用户相关信息
     */
    private void getUsersPrivacyInfo(){
        try {
            // Jsoup fetches over the network, so this runs inside getCommonInfoTask's background
            // work, after setConfigInfo has set the URLs it reads.
            Config.DOCUMENT_FIRST= Jsoup.connect(Config.PRIVACYFIRST_URL).get();
            Config.DOCUMENT_SECOND= Jsoup.connect(Config.PRIVACYCHECK_URL).get();
            Config.DOCUMENT_PRIVACY= Jsoup.connect(Config.PRIVACY_URL).get();
            // Head elements are removed from the privacy and user-agreement documents before they
            // are kept in Config.
            Config.DOCUMENT_PRIVACY.select("head").remove();
            Config.DOCUMENT_USERS= Jsoup.connect(Config.NEW_AGREEMENT_URL).get();
            Config.DOCUMENT_USERS.select("head").remove();
            // get(0) throws when there is no style element; since this is the last step, only this
            // removal is lost to the catch.
            Config.DOCUMENT_USERS.select("style").get(0).remove();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one SubcatBean per array entry, setting only the keys that are present; a failure
     * partway returns the beans built so far.
     */
    private List<SubcatBean> setSubcatInfo(JSONArray array){
        List<SubcatBean>subcatBeans=new ArrayList<>();
        try{
            for(int i=0;i<array.length();i++){
                JSONObject object=array.getJSONObject(i);
                SubcatBean subcatBean=new SubcatBean();
                if(object.has("title"))
                    subcatBean.setTitle(object.getString("title"));
                if(object.has("url"))
                    subcatBean.setUrl(object.getString("url"));
                if(object.has("type"))
                    subcatBean.setType(object.getInt("type"));
                subcatBeans.add(subcatBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subcatBeans;
    }

    /**
     * Loads the startup data in doInBackground off the main thread and continues the flow in
     * onPostExecute on the main thread.
     */
    private class getCommonInfoTask extends AsyncTask<Void,Void,List<CategoryBean>> {
        @Override
        protected List<CategoryBean> doInBackground(Void... voids) {
            List<CategoryBean> categoryBeans=new ArrayList<>();
            try{
                AdPost post=new AdPost(getApplicationContext());
                String result=post.getUpgradeInfo(Config.INDEX_URL);
                if(result!=null&&result.length()>0){
                    JSONObject resultObj=new JSONObject(result);
                    // The data value is read as text and parsed again into its own JSONObject.
                    JSONObject dataObj=new JSONObject(resultObj.getString("data"));
                    // setConfigInfo must run first, because getUsersPrivacyInfo reads the URLs it
                    // sets.
                    setConfigInfo(dataObj);
                    getUsersPrivacyInfo();
                    //获取栏目的信息
                    JSONArray cArray=dataObj.getJSONArray("category");
                    if(cArray!=null&&cArray.length()>0){
                        for(int i=0;i<cArray.length();i++){
                            JSONObject cObj=cArray.getJSONObject(i);
                            CategoryBean categoryBean=new CategoryBean();
                            if(cObj.has("title"))
                                categoryBean.setTitle(cObj.getString("title"));
                            if(cObj.has("url"))
                                categoryBean.setUrl(cObj.getString("url"));
                            if(cObj.has("type"))
                                categoryBean.setType(cObj.getInt("type"));
                            // Subcategories are attached only when the array is non-empty, so an
                            // empty subcat leaves the bean's list untouched.
                            if(cObj.has("subcat")){
                                JSONArray subcat=cObj.getJSONArray("subcat");
                                if(subcat!=null&&subcat.length()>0){
                                    categoryBean.setSubcatList(setSubcatInfo(subcat));
                                }
                            }
                            categoryBeans.add(categoryBean);
                        }
                    }
                }
            }catch (Exception e){
                // An exception anywhere returns the categories parsed so far, which may be an
                // empty list.
                e.printStackTrace();
            }
            return categoryBeans;
        }

        @Override
        protected void onPostExecute(List<CategoryBean> categoryBeans) {
            super.onPostExecute(categoryBeans);
            // An empty list stops the flow here: the user sees a toast and stays on the splash
            // screen with nothing further scheduled.
            if(categoryBeans!=null&&categoryBeans.size()>0){
                // The list is kept in Config for this run and also saved as JSON by
                // setCategoryData before the privacy check continues.
                Config.CATEGORY=categoryBeans;
                setCategoryData(categoryBeans);
                checkPrivacyFirst();
            }else{
                Toast.makeText(SplashActivity.this,"请检查网络状态",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the startup ad list in the background; onPostExecute uses only the first entry.
     */
    private class getServerADTask extends AsyncTask<Void,Void,List<ADInfoBean>>{
        @Override
        protected List<ADInfoBean> doInBackground(Void... voids) {
            List<ADInfoBean> adInfoBeans=new ArrayList<>();
            try{
                AdPost adPost=new AdPost(getApplicationContext());
                String resultText=adPost.getUpgradeInfo(Config.STARTUP_AD_URL);
                adInfoBeans=adPost.getADInfoJson(resultText);
            }catch (Exception e){
                e.printStackTrace();
            }
            return adInfoBeans;
        }

        @Override
        protected void onPostExecute(List<ADInfoBean> adInfoBeans) {
            super.onPostExecute(adInfoBeans);
            if(adInfoBeans!=null&&adInfoBeans.size()>0){
                mAdBean=adInfoBeans.get(0);
                initAD(adInfoBeans.get(0));
            }else{
                // With no ad, the main screen opens after a fixed three seconds.
                handler.postDelayed(()->{
                    startMainActivity();
                },3000);
            }
        }
    }

    /**
     * Seconds left in the ad countdown; both countdown handlers share it and show it on the skip
     * buttons.
     */
    int time=0;
    private void initAD(ADInfoBean ad){
        //判断是否在发布期
        String publishDates=ad.getPublishs();
        // The ad runs only when the current date string from CommonUtil appears inside the publish
        // text; this is a substring test, so a match anywhere in the text counts.
        if(publishDates.length()>0&&publishDates.contains(CommonUtil.getCurrentDate())){
            // With a playtime of 5 the button shows 5, then 4 down to 0 at one-second ticks, and
            // the tick after 0 opens the main screen, about six seconds in all.
            time=ad.getPlaytime();
            switch (ad.getType()){
                case 1:
                    //图片
                    initADImage(ad);
                    break;
                case 5:
                    //视频
                    initADVideo(ad);
                    break;
                default:
                    handler.postDelayed(()->{
                        startMainActivity();
                    },3000);
                    break;
            }
        }else{
            handler.postDelayed(()->{
                startMainActivity();
            },3000);
        }
    }

    private void initADImage(ADInfoBean ad){
        // The layout is replaced first so that ButterKnife.bind finds splashIv, splashBn and
        // splashRl in the ad layout.
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        String picUrl=ad.getMedias_url();
        if(picUrl!=null&&picUrl.length()>0){
            if(picUrl.startsWith("http://"))
                picUrl=picUrl.replace("http://","https://");
            Glide.with(this)
                    .load(picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load skips the ad and its countdown. Returning false leaves
                            // Glide's own handling of the target in place.
                            mImageHandler.removeMessages(0);
                            startMainActivity();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The clickable area and skip button are made visible only once the
                            // image is ready.
                            splashRl.setVisibility(View.VISIBLE);
                            splashBn.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(splashIv);
            splashBn.setText("跳过广告 "+time);
            splashBn.setOnClickListener( view -> onImageClicked(view));
            splashRl.setOnClickListener(view -> onImageClicked(view));
            // The countdown starts right away, alongside the image load, not when the image
            // appears.
            mImageHandler.sendEmptyMessageDelayed(0,1000);
        }else{
            handler.postDelayed(()->{
                startMainActivity();
            },3000);
        }
    }

    private void initADVideo(ADInfoBean ad){
        // Views are looked up directly here; the ButterKnife fields stay unbound on the video
        // path.
        setContentView(R.layout.activity_video);
        videoView=findViewById(R.id.videoView);
        videoRl=findViewById(R.id.video_rl);
        videoBt=findViewById(R.id.video_bt);

        videoRl.setVisibility(View.VISIBLE);
        videoBt.setVisibility(View.VISIBLE);
        // Alpha 100 out of 255 draws the button background at about 39% opacity.
        videoBt.getBackground().setAlpha(100);

        String mediaUrl=ad.getMedias_url();
        if(mediaUrl!=null&&mediaUrl.length()>0){
            String proxyUrl=App.getProxy(this).getProxyUrl(mediaUrl);
            videoView.setVideoPath(proxyUrl);
            videoView.start();
            // Restarting on completion loops the video until the countdown or the skip button
            // leaves the screen.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoBt.setText("跳过广告 "+time);
            videoBt.setOnClickListener(this::onVideoClicked);
            mVideoHandler.sendEmptyMessageDelayed(0,1000);
        }else{
            handler.postDelayed(()->{
                startMainActivity();
            },3000);
        }
    }

    /**
     * 倒计时
     */
    private Handler mImageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(time<=0){
                // Any queued tick is cleared first, so this path calls startMainActivity once.
                if(mImageHandler!=null&&mImageHandler.hasMessages(0)){
                    mImageHandler.removeMessages(0);
                }
                startMainActivity();
            }else{
                time--;
                splashBn.setText("跳过广告 "+time);
                mImageHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    /**
     * Same countdown as mImageHandler, but it updates the video skip button.
     */
    private Handler mVideoHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(time<=0){
                if(mVideoHandler!=null&&mVideoHandler.hasMessages(0)){
                    mVideoHandler.removeMessages(0);
                }
                startMainActivity();
            }else{
                time--;
                videoBt.setText("跳过广告 "+time);
                mVideoHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    /**
     * 图片广告的点击事件监听
     * @param view
     */
    private void onImageClicked(View view){
        switch (view.getId()){
            case R.id.splash_rl:
                //点击整个ad页面，打开广告链接
                String url=mAdBean.getUrl();
                // A link starting with "http" also matches https; any other link makes the tap do
                // nothing, and the countdown keeps running.
                if(url!=null&&url.length()>0&&(url.startsWith("http")||url.startsWith("https"))){
                    // The countdown is stopped before leaving, so it cannot open the main screen
                    // afterwards.
                    mImageHandler.removeMessages(0);
                    CommonUtil.comStartADDetailActivity(this,mAdBean);
                    // finish closes the splash without opening MainActivity on this path.
                    finish();
                }
                break;
            case R.id.splash_bn:
                //点击跳过按钮，跳到首页
                mImageHandler.removeMessages(0);
                startMainActivity();
                break;
        }
    }

    /**
     * 视频按钮监听事件
     * @param view
     */
    public void onVideoClicked(View view){
        switch (view.getId()){
            case R.id.video_bt:
                //点击跳过按钮，跳转首页
                mVideoHandler.removeMessages(0);
                startMainActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving during the countdown or a delay must not open the main screen later.
        handler.removeCallbacksAndMessages(null);
        mImageHandler.removeCallbacksAndMessages(null);
        mVideoHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Opens MainActivity and finishes this activity, so Back does not return to the splash.
     */
    private void startMainActivity(){
        intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 弹框时背景透明度
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Lowering the window's own alpha makes the whole activity half transparent at 0.5; 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 把categorybeans转化为json存储
     * @param datas
     */
    private void setCategoryData(List<CategoryBean> datas){
        // Saved as JSON under categoryJson in the private "data" preferences; apply writes to disk
        // asynchronously.
        String categoryJson=new Gson().toJson(datas);

        SharedPreferences.Editor prefs=getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        prefs.putString("categoryJson",categoryJson);
        prefs.apply();
    }
}
