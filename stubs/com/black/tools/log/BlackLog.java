// Stand-in for the vendor util library's BlackLog: static SDK logging handed on to android.util.Log.
package com.black.tools.log;

import android.util.Log;

public final class BlackLog {
    static final String TAG = "sdk";

    private BlackLog() {
    }

    public static void showLogD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showLogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void showLogI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs the parts (e.g. a StringBuilder, a message and an ErrorInfo) joined by spaces. */
    public static void showLogI(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(p);
        }
        Log.i(tag, sb.toString());
    }

    public static void showLogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void showLogW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
