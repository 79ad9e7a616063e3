package com.welnemex.sdk.core.util;

import android.content.res.Resources;

/**
 * Screen sizes from the system display metrics, so no Context is needed.
 */
public class ScreenUtil {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
