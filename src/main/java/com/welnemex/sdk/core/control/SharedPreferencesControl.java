/*
 * Static helpers that read and write string and int values in one private preferences file, so
 * callers pass only a Context and a key. Each call fetches the file from the Context again.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the pay flow and the face-painting popups keep (trade sns, last order id, show counts).
 */
public class SharedPreferencesControl {

    private static final String FILE = "sdk_shared_preferences";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // read right after a put already sees the new value, but no write failure is reported.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }
}
