package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User choices kept per role (e.g. the face-painting popups' don't-show-today flags).
 */
public class PreferencesControl {

    private static final String FILE = "sdk_preferences";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static void putString(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }
}
