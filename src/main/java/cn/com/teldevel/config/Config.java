package cn.com.teldevel.config;

import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;

import java.util.List;

import org.jsoup.nodes.Document;

public class Config {
    public static String MD5_RULE = "YOUR_MD5_RULE";
    public static String MD5_STAR = "YOUR_MD5_STAR";
    /**
     * Status codes are boxed and non-final. Comparing them with == only works because small
     * Integer values come from the shared cache, so equals keeps comparisons correct if a code is
     * reassigned.
     */
    public static Integer STATUS_SUCCESS = 1;
    public static Integer STATUS_FAIL = 0;
    public static Integer STATUS_BINDING = 2;
    public static Integer STATUS_LOGOFF = 3;
    /**
     * Empty strings here are only defaults. Nothing in this class fills them.
     */
    public static String LATER_DATE = "";
    public static boolean PRIVACYFIRST_STATUS = false;
    public static boolean PRIVACY_STATUS = false;
    /**
     * Kept distinct, 100 and 200, so permission results for each request can be told apart.
     */
    public static final int PERMISSION_WRITE_CODE = 100;
    public static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Evaluated once, when Config is first loaded, so App.getContext() must already be usable at
     * that moment.
     */
    public static String ALBUM_PATH = CommonUtil.getDiskCachePath(App.getContext());
    /**
     * Copies STATUS_LOGOFF's value, 3, at load time. Changing STATUS_LOGOFF afterwards does not
     * update DAYS.
     */
    public static Integer DAYS = STATUS_LOGOFF;

    public static String INDEX_URL = "https://app.example/android.json";
    public static String APK_URL = "https://mobile.example/apk/caijingwang.apk";
    /**
     * Built from ALBUM_PATH during class loading. Reassigning ALBUM_PATH later leaves this path
     * unchanged.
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
    public static List<CategoryBean> CATEGORY;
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
}
