// Stand-in for the vendor util library's CustomLog: logs through android.util.Log and shows toasts on the main thread.
package com.black.tools.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class CustomLog {
    private CustomLog() {
    }

    public static void showLogI(String msg) {
        Log.i(BlackLog.TAG, String.valueOf(msg));
    }

    public static void showLogD(String msg) {
        Log.d(BlackLog.TAG, String.valueOf(msg));
    }

    public static void Toast(Context ctx, String msg) {
        new Handler(Looper.getMainLooper()).post(
                () -> android.widget.Toast.makeText(ctx, msg, android.widget.Toast.LENGTH_SHORT).show());
    }

    public static void Toast(Context ctx, int resId) {
        Toast(ctx, ctx.getString(resId));
    }
}
