// Stand-in for the vendor util library's ApkUtils: whether a package is installed, asked of the PackageManager.
package com.black.tools.data;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApkUtils {
    private ApkUtils() {
    }

    public static boolean isAvilible(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
