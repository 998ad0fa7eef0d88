/*
 * Holds process-wide settings as public static fields that other code reads and reassigns freely:
 * fixed hosts and endpoints, URL fields that start empty, integer status codes 0 to 3, privacy
 * flags, login values, parsed jsoup Documents and a category list. Nothing in this class fills the
 * empty URL fields, so reading one before it is assigned elsewhere yields "", and the Document
 * fields yield null. ALBUM_PATH is computed when the class loads, and the two paths built from it
 * follow from that.
 */
package cn.com.teldevel.config;

import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

public class Config {
    public static String MD5_RULE = "YOUR_MD5_RULE";
    public static String MD5_STAR = "YOUR_MD5_STAR";
    public static Integer STATUS_SUCCESS = 1;
    public static Integer STATUS_FAIL = 0;
    public static Integer STATUS_BINDING = 2;
    public static Integer STATUS_LOGOFF = 3;
    public static String LATER_DATE = "";
    public static boolean PRIVACYFIRST_STATUS = false;
    public static boolean PRIVACY_STATUS = false;
    public static final int PERMISSION_WRITE_CODE = 100;
    public static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Computed once when Config is first loaded, from whatever App.getContext() returns at that
     * moment; assigning ALBUM_PATH later does not update APK_FILE_PATH or DATA_PATH, which copied
     * its value during initialization.
     */
    public static String ALBUM_PATH = CommonUtil.getDiskCachePath(App.getContext());
    /**
     * Starts at 3 by copying STATUS_LOGOFF; reassigning either field afterwards leaves the other
     * unchanged.
     */
    public static Integer DAYS = STATUS_LOGOFF;

    public static String INDEX_URL = "https://app.example/android.json";
    public static String APK_URL = "https://mobile.example/apk/caijingwang.apk";
    /**
     * Static fields initialize top to bottom, so ALBUM_PATH must stay declared above this line;
     * with a cache path of /c this yields /c/caijingwang.apk, while with the order swapped it
     * would be built as null/caijingwang.apk.
     */
    public static String APK_FILE_PATH = ALBUM_PATH + "/" + "caijingwang.apk";
    public static int LAYOUT_RES_ID;
    public static String SERVER_VERSION= "" ;
    public static int CLOSE_LOGIN = 0;
    public static String STYLE = "";
    public static String STARTUP_AD_URL = "";
    public static String SHADE_AD_URL = "";
    public static String CONTENT_AD_URL = "";
    public static String IDENTIFY_URL = "";
    public static String LOGIN_URL = "";
    public static String CHECKLOGON_URL = "";
    public static String FEEDBACK_URL = "";
    public static String ABOUT_URL = "";
    public static String PRIVACY_URL = "";
    public static String PRIVACYFIRST_URL = "";
    public static String PRIVACYCHECK_URL = "";
    public static String SEARCH_URL = "";

    public static String FAVORITES_LIST_URL = "";
    public static String FAVORITES_ADD_URL = "";
    public static String FAVORITES_CLEAR_URL = "";
    public static String LIKES_URL = "";
    public static String CONTENT_INFO_URL = "";
    public static String LOGOFF_URL = "";
    public static String NEW_QUICKLOGIN_URL = "";
    public static String NEW_ABOUT_URL = "";
    public static String NEW_AGREEMENT_URL = "";
    public static String NEW_PRIVACY_URL = "";
    public static String NEW_CHECKLOGON_URL = "";
    public static String REPORT_URL = "https://app.example/html/complaint_rules.html";
    public static String USERS_INFO = "《用户使用协议》";
    public static String PRIVACY_INFO = "《隐私政策》";
    /**
     * One shared, unsynchronized list for the whole process; code that fills it on one thread and
     * reads it on another needs its own coordination.
     */
    public static List<CategoryBean> CATEGORY = new ArrayList<>();
    /**
     * Unlike most String fields here, this one starts null rather than empty, so string calls on
     * it need a null check.
     */
    public static String COM_CHOICE_STATUS;
    public static Document DOCUMENT_USERS;
    public static Document DOCUMENT_PRIVACY;
    public static Document DOCUMENT_ABOUT_ME;
    public static Document DOCUMENT_SECOND;
    public static Document DOCUMENT_FIRST;

    public static String logoncode = "";

    public static String openid = "";

    public static String encrypt = "";

    public static int userid;

    public static String username = "";

    // 旧版页面（TSActivity、ArticleViewActivity 等 WebView 页面和 FirstActivity）所用的设置
    // 追加在应用内页面地址后的标记
    public static String WEBVIEW_URL_FLG = "?app=1";
    // 页面链接中带此标记时在新窗口打开
    public static String NEWOPEN_URL_FLG = "newopen=1";
    // 分享链接：cjshare:标题||地址||描述||图片
    public static String shareUrl = "cjshare";
    // 本站域名，不含这两个的链接用外部浏览器打开
    public static String CJ_MAIN_URL = "newsapp.example";
    public static String CSBEW_URL = "mediahost.example";
    public static String HOME_PAGE_URL = "https://www.newsapp.example/";
    public static String articleUrl = "/article/";
    public static String picUrl = "/pic/";
    public static String specialUrl = "/special/";
    public static String commentUrl = "/comment/";
    public static String categoryUrl = "/category/";
    public static String serverName = "https://app.newsapp.example/";
    public static String LOGO_URL = "https://app.newsapp.example/images/logo.png";
    public static String qqAppId = "YOUR_QQ_APPID";
    public static String qqAppKey = "YOUR_QQ_APPKEY";
    public static String wxAppId = "YOUR_WEIXIN_APPID";
    public static String wxAppSecret = "YOUR_WEIXIN_APPSECRET";
    public static boolean AD_GET_STATUS = false;
    public static String AD_PLAYTIME_URL = "https://ad.newsapp.example/api/64.json";
    // 广告播放时长的保存文件名（FileService）
    public static String AD_PLAY_TIME = "adplaytime";
    /**
     * Built the same way as APK_FILE_PATH, e.g. /c/data for a cache path of /c.
     */
    public static String DATA_PATH = ALBUM_PATH + "/data";
    public static String SYS_ANDROID_VERSION = "https://app.newsapp.example/api/android_version.json";
}
