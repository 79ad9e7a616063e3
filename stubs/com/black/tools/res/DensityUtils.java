// Stand-in for the vendor util library's DensityUtils: dp to pixels with the display density.
package com.black.tools.res;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
