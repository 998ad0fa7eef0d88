/*
 * Shows a share panel for one article and sends it to social platforms, SMS, email or the
 * clipboard. onCreate reads the title, description, link and image from the launching intent and
 * fills in defaults. It then registers the platform handlers on the shared UMeng controller and
 * loads the share content into it, in that order. shareKa sends each button tap to performShare,
 * the SMS or email intent, or the clipboard. The share sheet closes when a platform reports back,
 * or right after an SMS or email intent is started.
 */
package cn.com.teldevel.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.image.AsyncImageLoader;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.Utils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * The fields hold the intent data once defaults are applied, and every share path reads them after
 * onCreate.
 */
public class MyShareActivity extends BaseActivity{
	
private Context context;
private ImageView sharetop;
private ImageView sharebottom;
/**
 * Gates shareKa: taps are ignored until onCreate has set this, just before the platforms are
 * configured.
 */
private boolean share = false;	
private String title = "";
private String desc = "";
private String content = "";
private String imageurl = "";
private String url;
private String imageName = "";

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	setContentView(R.layout.share);
	sharetop = findViewById(R.id.sharetop);
	sharebottom = findViewById(R.id.sharebottom);
	
	// Gives the top and bottom spacers equal height around a 380dp middle block. For example, if
	// the screen height is 1920 and dip2px returns 1140, each spacer is (1920 - 1140) / 2 = 390
	// pixels.
	int layheight = (Env.MOBILE_HEIGHT_PIXIEL - Utils.dip2px(this, 380)) / 2;	
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, layheight);
	params.leftMargin = 0;
	sharetop.setLayoutParams(params);
	sharebottom.setLayoutParams(params);
	
	context = this.getApplicationContext();
	
	url = this.getIntent().getStringExtra("url");
	title = this.getIntent().getStringExtra("title");
	desc = this.getIntent().getStringExtra("desc");
	imageurl = this.getIntent().getStringExtra("image");	
	// Empty or missing extras fall back to the logo URL and a fixed site title, so the later
	// string building never sees a null title or image URL.
	if(imageurl == null || imageurl.length() == 0) {
		imageurl = Config.LOGO_URL;
	}
	if(title == null || title.length() == 0)	{		
		title = "财经网";
	}
	if(desc == null || desc.length() == 0){
		desc = "";
	}
	// With title "T" and desc "D" this gives "T（分享自@财经网）D". The link is appended separately
	// wherever content is used.
	content = title +"（分享自@财经网）" + desc;
	// Builds a local file name from the MD5 of the image URL plus its extension. For example,
	// ".../b.jpg" becomes "<md5>.jpg". The URL must contain a '.', because lastIndexOf returns -1
	// otherwise and substring(-1) throws. emailPerformShare uses this name to find the file under
	// the album path.
	imageName = CommonUtil.getMD5Code(imageurl) + imageurl.substring(imageurl.lastIndexOf("."));
	final AsyncImageLoader asyncImageLoader = new AsyncImageLoader();		
	asyncImageLoader.loadBitmap(imageurl, new AsyncImageLoader.ImageCallback() {				
		@Override
		public void imageLoaded(Bitmap imageDrawable, String imageUrl) {				
		}
	});
	// Platforms must be registered before setShareContent fills in each platform's content.
	share = true;
	configPlatforms();
	setShareContent();
}

@Override
protected void onResume() {
	super.onResume();
	//统计
   	MobclickAgent.onPageStart(this.getClass().getSimpleName());
    MobclickAgent.onResume(this);
}
@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	MobclickAgent.onPause(this);
}
public void closeClick(View v){
	finish();
}

/**
 * Created when the instance is constructed, before onCreate runs. Every configure, content and
 * post call in this class goes through this one controller.
 */
private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

private void configPlatforms() {
	// 添加QQ支持
	addQQPlatform();
	// 添加新浪SSO授权
	addSinaWBPlatform();
	// 添加微信、微信朋友圈支持
	addWXPlatform();
}

/**
 * @功能描述 : 添加QQ、QQ空间和腾讯微博平台支持
 */
private void addQQPlatform() {		
	// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID， 参数3为开发者在QQ互联申请的APP kEY.
	UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, Config.qqAppId,
			Config.qqAppKey);
	qqSsoHandler.addToSocialSDK();
	
	// 添加QZone平台
	QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, 
			Config.qqAppId,
			Config.qqAppKey);
	qZoneSsoHandler.addToSocialSDK();
	
	// 添加TencentWB平台
	mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
}

/**
 * @功能描述 : 添加新浪SSO授权的Handler
 */
private void addSinaWBPlatform() {									
	// The Sina and Tencent Weibo handlers go through getConfig().setSsoHandler. This is also where
	// onActivityResult later looks up a handler by request code.
	mController.getConfig().setSsoHandler(new SinaSsoHandler());
}

/**
 * @功能描述 : 添加微信平台分享
 */
private void addWXPlatform() {	
	// 添加微信平台
	UMWXHandler wxHandler = new UMWXHandler(this, Config.wxAppId, Config.wxAppSecret);
	wxHandler.addToSocialSDK();
	// 支持微信朋友圈
	UMWXHandler wxCircleHandler = new UMWXHandler(this, Config.wxAppId, Config.wxAppSecret);
	wxCircleHandler.setToCircle(true);
	wxCircleHandler.addToSocialSDK();
}

/**
 * Gives the QQ, QZone, WeChat and Moments targets their own title, description, image and link.
 * Other targets get only the plain text content + url and the general image set at the end.
 */
private void setShareContent() {						
	
	// 设置分享的内容
	mController.setShareContent(content + url);
	
	// 不附带地理位置
	mController.getConfig().setDefaultShareLocation(false);
	
	UMImage shareImage = null;
	// imageurl is never empty here, because onCreate has already swapped an empty value for the
	// logo URL.
	if(imageurl != null && imageurl.length() > 0) {
		shareImage = new UMImage(this, imageurl);
	}
	// 设置分享到QQ的内容
	QQShareContent qqShareContent = new QQShareContent();
	qqShareContent.setShareContent(desc);
	qqShareContent.setTitle(title);
	qqShareContent.setShareImage(shareImage);
	qqShareContent.setTargetUrl(url);
	mController.setShareMedia(qqShareContent);
	
	// 设置分享到QZone的内容
	QZoneShareContent qzoneContent = new QZoneShareContent();
	qzoneContent.setShareContent(desc);
	qzoneContent.setTitle(title);
	qzoneContent.setShareImage(shareImage);
	qzoneContent.setTargetUrl(url);
	mController.setShareMedia(qzoneContent);
	
	// 设置微信好友分享内容
	WeiXinShareContent weixinContent = new WeiXinShareContent();
	weixinContent.setShareContent(desc);
	weixinContent.setTitle(title);
	weixinContent.setShareMedia(shareImage);
	weixinContent.setTargetUrl(url);
	mController.setShareMedia(weixinContent);
	
	// 设置微信朋友圈分享内容
	CircleShareContent circleContent = new CircleShareContent();
	circleContent.setShareContent(desc);
	circleContent.setTitle(title);
	circleContent.setShareImage(shareImage);
	circleContent.setTargetUrl(url);
	mController.setShareMedia(circleContent);
	
	// 设置通用分享图片
	mController.setShareMedia(shareImage);				
}

/**
 * Handles every button in the share layout. Sina strips every '%' from the text; for example,
 * "涨50%" becomes "涨50". Tencent then puts the unstripped text back, so a Sina tap doesn't change
 * what later taps send. The link button copies only the URL and shows a toast without closing the
 * activity.
 */
public void shareKa(View v) {
	if(share) {
		switch (v.getId()) {
		case R.id.weixin:
		{	
			performShare(SHARE_MEDIA.WEIXIN);
		}
			
			break;
		case R.id.pengyouquan:
		{		
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		}
			break;
		case R.id.qq:
		{				
			performShare(SHARE_MEDIA.QQ);
		}
			break;
		case R.id.sinawb:
		{	
			mController.setShareContent(content.replaceAll("%", "") + url);
			performShare(SHARE_MEDIA.SINA);
		}
			break;
		case R.id.tencentwb:
		{	
			mController.setShareContent(content + url);
			performShare(SHARE_MEDIA.TENCENT);
		}
			break;
		case R.id.qzone:
		{	
			performShare(SHARE_MEDIA.QZONE);
		}
			break;
		case R.id.sms:
		{	
			smsPerformShare();
		}
			break;			
		case R.id.email:
		{	
			emailPerformShare();
		}
			break;			
		case R.id.lianjie:
		{
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(url);
			Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
		}
			break;
		
		case R.id.cancel:
			finish();
			break;
			
		default:
			break;
		}
	}		
}

private void performShare(SHARE_MEDIA platform) {
	// Turns off the SDK's own toast so that the onComplete toast below is the only message shown.
	mController.getConfig().closeToast();//不要自带toast
	mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
			String showText = "";
			if(platform.equals(SHARE_MEDIA.QQ)) {
				showText = "QQ";
			} else if(platform.equals(SHARE_MEDIA.SINA)) {
				showText = "新浪微博";
			} else if(platform.equals(SHARE_MEDIA.TENCENT)) {
				showText = "腾讯微博";
			} else if(platform.equals(SHARE_MEDIA.QZONE)) {
				showText = "QQ空间";
			} 
			if (eCode == 200) {
				showText += "分享成功";
			} else if(eCode == 40000) {
				showText += "分享取消";
			} else {
				showText += "分享失败";
			}
			Toast.makeText(MyShareActivity.this, showText, Toast.LENGTH_SHORT).show();
			finish();
		}
	});
}

private void smsPerformShare() {
	// "smsto:" has no recipient, so the user picks one in the SMS app, which gets the text and
	// link as the body.
	Uri smsToUri = Uri.parse("smsto:");
	Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
	intent.putExtra("sms_body", content + url);
	this.startActivityForResult(intent, 1);
	finish();
}

private void emailPerformShare() {
	// Points the attachment at the file named by imageName in the album directory.
	String imgUrl = "file:///" + Config.ALBUM_PATH + imageName;
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setData(Uri.parse("mailto:"));
	intent.putExtra(Intent.EXTRA_SUBJECT, title);
	intent.putExtra(Intent.EXTRA_TEXT, content + url);
	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUrl));
	// Each setType call replaces the type before it, so the intent is sent as message/rfc822 and
	// the chooser lists email-type clients.
	intent.setType("image/png");
	intent.setType("message/rfc822");
	startActivity(Intent.createChooser(intent, "Choose Email Client"));
	finish();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	/**使用SSO授权必须添加如下代码 */
	UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
			requestCode);
	if (ssoHandler != null) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event){ 
	// Back closes the share sheet and consumes the key; every other key goes to the default
	// handling.
	boolean flg = false;
	if (keyCode == KeyEvent.KEYCODE_BACK)     		
	{						
		this.finish();		
		flg = true;
	}
	else
	{
		flg = super.onKeyDown(keyCode,event); 
	}
	return flg;	
}

	
}
