// Stand-in for the Tencent open SDK class com.tencent.tauth.Tencent, written from the app's calls.
package com.tencent.tauth;

public class Tencent {

    static boolean permissionGranted;

    /** The user's privacy consent; the SDK may collect device data only after it. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
