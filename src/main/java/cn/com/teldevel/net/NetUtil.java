/*
 * Answers connectivity questions through the system ConnectivityManager and TelephonyManager.
 * getInstance keeps one shared instance created with the first caller's context and ignores the
 * contexts passed later, while the public constructor still allows separate instances. Each method
 * queries the active network afresh, so a result reflects the moment of the call.
 */
package cn.com.teldevel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public class NetUtil {
    private  static NetUtil instance=null;
    private Context context ;
    public NetUtil(Context context) {
        this.context = context;
    }
    /**
     * True only when an active network exists and reports itself available. No active network
     * gives false.
     */
    public boolean checkNetwork() {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null)
            flag = connectivityManager.getActiveNetworkInfo().isAvailable();
        return flag;
    }

    /**
     * 获取网络类型，移动网络时区分 2g / 3g
     * @return
     */
    public String getNetState(){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return "";
        }
        String type = cm.getActiveNetworkInfo().getTypeName();
        // The comparison ignores case, so "MOBILE" takes the cellular branch. Any other name, such
        // as "WIFI", is returned as it stands.
        if (type!=null && type.equalsIgnoreCase("mobile")) {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = mTelephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "2g";
                // Every cellular type other than the four listed above, newer generations
                // included, is reported as "3g".
                default:
                    return "3g";
            }
        } else {
            return type;
        }
    }

    public static NetUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetUtil(context);
        }
        return instance;
    }

    /**
     * 获取当前网络的类型名称，无网络时返回空串
     * @return
     */
    public String getNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String network ="";
        if (connectivityManager.getActiveNetworkInfo() != null)
            network  = connectivityManager.getActiveNetworkInfo().getTypeName();
        return network;
    }
}
