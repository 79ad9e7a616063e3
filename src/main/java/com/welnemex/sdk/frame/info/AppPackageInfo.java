package com.welnemex.sdk.frame.info;

import android.content.Context;

/**
 * The app's package facts, taken from the game activity when the SDK starts.
 */
public class AppPackageInfo {

    private static String appNameLable = "";

    public static void init(Context context) {
        appNameLable = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppNameLable() {
        return appNameLable;
    }
}
