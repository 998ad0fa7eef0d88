/*
 * Runs the launch screen: it prepares folders, screen metrics, font size, analytics and push
 * settings, then decides where to go next. Config.AD_GET_STATUS is the shared flag between two
 * timers: jump() moves on after 2 s to SplashActivity when an ad play time is known or
 * MainActivity otherwise, while lowJump() opens MainActivity after 10 s only if the flag is still
 * false. A play time saved by an earlier run sets the flag at start; otherwise getAdTask sets it
 * when its fetch ends and calls jump(). Tapping the ad or a quick second back press cancels both
 * timers.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.teldevel.bean.AdPic;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.image.AsyncImageLoader;
import cn.com.teldevel.image.FileService;
import cn.com.teldevel.image.ImageFileCache;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;
import cn.com.teldevel.net.post;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.Utils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FirstActivity extends BaseActivity {

	private static String TAG = FirstActivity.class.getSimpleName();	

	/**
	 * Extra passed to ADDetailActivity: 10 when there is a single ad picture, 11 when there are
	 * several.
	 */
	private static final String FRIST_AD_FLG10 = "10";
	private static final String FRIST_AD_FLG11 = "11";

	private long mExitTime;
	private PushAgent mPushAgent;
	private post mPost;
	private String mResult = "";
	private ImageView ad;	
	private ImageFileCache fileCache = new ImageFileCache();
	private AsyncImageLoader asyncImageLoader;
	private List<AdPic> piclist = new ArrayList<AdPic>();
	private String picUrl = "";
	private String url = "";
	/**
	 * Passed to SplashActivity; 0 sends jump() straight to MainActivity.
	 */
	private int duration = 0;
	/**
	 * Both timers are kept so the ad tap and exit paths can cancel whatever is pending.
	 */
	private Timer fallbackTimer = null;
	private Timer jumpTimer = null;

	private FileService mFileService = new FileService();  


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);

		ad = findViewById(R.id.ad);
		asyncImageLoader = new AsyncImageLoader();

		mkdirs();
		// Must run before getAdTask starts, because the task only overwrites duration while it is
		// still 0.
		initadplaytime();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Env.MOBILE_WIDTH_PIXEL = dm.widthPixels; // 宽度（PX）
		Env.MOBILE_HEIGHT_PIXIEL = dm.heightPixels; // 高度（PX）
		Env.MOBILE_DPI = dm.densityDpi; // 屏幕密度（DPI）

		getANDROID_ID(); // 设备ANDROID_ID
		Env.MOBILE_KEY = Env.getKey(); // 私钥

		// 字体大小设置
		setFontSize();

		// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setSessionContinueMillis(1000); // 间隔一秒钟的话分为两个session

		mPushAgent = PushAgent.getInstance(this);

		// Push defaults to enabled; saving the flag right away stores that default on first
		// launch.
		boolean pushflag = getPushConfig();
		if(pushflag){
			mPushAgent.enable();
		}else{
			mPushAgent.disable();
		}
		savePushConfig(pushflag);


		if(NetUtil.getInstance(this).checkNetwork()) {
			new getAdTask().execute();
			new VersionTask().execute();
			
			// A saved play time lets jump() be scheduled now; otherwise the fallback waits while
			// getAdTask decides.
			if(Config.AD_GET_STATUS ){
				jump();
			}else {
				lowJump();
			}
		}else {
			// No ad is fetched offline, so a playtime saved by an earlier run does not hold the fallback back.
			Config.AD_GET_STATUS = false;
			lowJump();
			Toast.makeText(this, "找不到网络了", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The task runs on the Timer thread after 10 s and does nothing once jump() has been chosen,
	 * so the next screen is not started twice.
	 */
	private void lowJump() {
		fallbackTimer = new Timer();
		TimerTask task = new TimerTask(){		
			public void run() {	
				if(!Config.AD_GET_STATUS ){
					Intent it = new Intent(FirstActivity.this, MainActivity.class);
					startActivity(it);
					FirstActivity.this.finish();
				}
			}

		};
		fallbackTimer.schedule(task, 10 * 1000);
	}
	private void jump() {

		Intent it;

		// Any positive duration routes through SplashActivity with that duration; 0 goes straight
		// to MainActivity.
		if(duration > 0){
			it= new Intent(this, SplashActivity.class);
			it.putExtra("duration", duration);
		}else {
			it= new Intent(this, MainActivity.class);

		}
		
		jumpTimer = new Timer();
		final Intent intent = it;
		TimerTask task = new TimerTask(){		
			public void run() {	

				startActivity(intent);
				FirstActivity.this.finish();
			}

		};
		
		// Example: duration 5 read from the saved file starts SplashActivity with duration 5 after
		// 2 s.
		jumpTimer.schedule(task, 2 * 1000);

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	private void mkdirs() {
		File albumDir = new File(Config.ALBUM_PATH);
		if(!albumDir.exists()){
			albumDir.mkdirs();
		}

		File dataDir = new File(Config.DATA_PATH);
		if(!dataDir.exists()){
			dataDir.mkdirs();
		}

	}

	private void initadplaytime() {



		// A non-empty saved value becomes duration and marks the ad status as known, so onCreate
		// schedules jump() instead of waiting on the network.
		String adtime = mFileService.read(Config.AD_PLAY_TIME);
		if (adtime != null && adtime.length() > 0) {

			duration = Integer.valueOf(adtime);
			Config.AD_GET_STATUS = true;
		} 
	}

	private void setFontSize() {
		// Reads fontSize from the private data preferences, defaulting to M; an empty stored value
		// is also treated as M.
		Env.FONT_SIZE = super.getSharedPreferences("data", MODE_PRIVATE)
				.getString("fontSize", "M");
		if ("".equals(Env.FONT_SIZE) || Env.FONT_SIZE == null) {
			Env.FONT_SIZE = "M";
		}

	}


	//获取ANDROID_ID
	private void getANDROID_ID() {
		Env.MOBILE_ANDROID_ID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Shows the first ad picture: a cached bitmap is scaled to the screen width and the height
	 * minus 100 dp, otherwise it is fetched asynchronously. If the ad has a link, tapping opens
	 * ADDetailActivity, cancels both timers so no automatic jump follows, and finishes this
	 * screen.
	 */
	private void initView() {
		try {
			if (piclist != null && piclist.size() > 0) {

				final AdPic pic = piclist.get(0);
				final String url = pic.getUrl();
				String picurl = pic.getPicUrl();


				Bitmap bitmap =  fileCache.getImageFile(picurl);

				if(bitmap == null){
					loadImage(picurl, ad);
				}else {
					

					bitmap =  Utils.getBitmapByScale(bitmap,Env.MOBILE_WIDTH_PIXEL,
							Env.MOBILE_HEIGHT_PIXIEL - Utils.dip2px(this, 100f));
					ad.setImageBitmap(bitmap);
				}
				
				if(url != null && url.length() > 0){

					ad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(FirstActivity.this, ADDetailActivity.class);
							it.putExtra("url", url);
							if(!(piclist.size() > 1)){
								it.putExtra("fristadflg",FRIST_AD_FLG10 );
							}else{
								
								it.putExtra("fristadflg",FRIST_AD_FLG11 );
							}
							startActivity(it);
							if(jumpTimer != null){
								jumpTimer.cancel(); //将原任务从队列中移除 
							}
							if(fallbackTimer != null){
								fallbackTimer.cancel(); //将原任务从队列中移除 
							}
							
							FirstActivity.this.finish();
						}
					});
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void loadImage(String picurl,final ImageView ad) {
		// The tag lets the callback find the view only while it still belongs to this URL; a
		// bitmap for an older URL finds no view and is dropped.
		ad.setTag(picurl);
		asyncImageLoader.loadBitmap(picurl, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap bitmap, String imageUrl) {//回调加载数据
				ImageView imageViewByTag = ad.findViewWithTag(imageUrl);
				if (imageViewByTag != null && bitmap != null) {
					imageViewByTag.setImageBitmap(Utils.getBitmapByScale(bitmap,Env.MOBILE_WIDTH_PIXEL,
							Env.MOBILE_HEIGHT_PIXIEL - Utils.dip2px(FirstActivity.this, 100f)) );
				}
			}

		});
	}

	/**
	 * Fetches the current play time in the background and saves it for the next launch; a value
	 * read at start keeps priority for this launch because duration is only set while 0.
	 */
	private class getAdTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			try {
				AdPost adPost = new AdPost(FirstActivity.this);
				String result = adPost.getUpgradeInfo(Config.AD_PLAYTIME_URL);

				int playtime = adPost.getnewplaytime(result);
				if(duration == 0){
					duration = playtime;
				}
				
				mFileService.save(Config.AD_PLAY_TIME, String.valueOf(playtime));

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Runs even when the fetch threw, since errors are caught above. Example, first launch
			// with no saved time: lowJump is pending, the fetch returns 5, duration becomes 5, the
			// flag turns true and jump() opens SplashActivity after 2 s, so the 10 s fallback then
			// does nothing. If the fetch throws before duration is set, jump() opens MainActivity.
			if(!Config.AD_GET_STATUS && !isFinishing()){
				Config.AD_GET_STATUS  = true;
				
				jump();
			}
		}
	}


	/**
	 * Posts to the system version endpoint and stores sys_version in Env; afterwards, on the main
	 * thread, records the local version when it is non-empty.
	 */
	private class VersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			try {
				mPost = new post(new String[] {},new String[] {},Config.SYS_ANDROID_VERSION);
				mPost.doPostUrl();
				mResult = mPost.doPost();

				if(mResult != null && mResult.length() > 0){

					JSONObject data = new JSONObject(mResult);
					if(data != null && data.length() > 0){

						Env.SYS_VERSION = data.getString("sys_version");
					} else{

						Log.d(TAG, "return status null");
					}

				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			String local_sys_version = CommonUtil.getLocalVersion();
			if(local_sys_version != null && local_sys_version.length() > 0){
				Env.LOCAL_SYS_VERSION = local_sys_version;
			}
			

		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses more than 2000 ms apart only show the toast; a second press within 2000
			// ms cancels both timers and exits, so no pending jump opens a screen later.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {	
				if(jumpTimer != null){
					jumpTimer.cancel(); //将原任务从队列中移除 
				}
				if(fallbackTimer != null){
					fallbackTimer.cancel(); //将原任务从队列中移除 
				}
				
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void savePushConfig(boolean flag) {

		SharedPreferences.Editor perfs = super.getSharedPreferences("data",
				MODE_PRIVATE).edit();
		perfs.putBoolean("pushFlag", flag);
		// commit writes synchronously, so the flag is stored before the network tasks start.
		perfs.commit();
	}
	public boolean getPushConfig() {

		SharedPreferences perfs = super.getSharedPreferences("data",MODE_PRIVATE);
		// A missing key means push is on.
		return perfs.getBoolean("pushFlag", true);
	}

}
