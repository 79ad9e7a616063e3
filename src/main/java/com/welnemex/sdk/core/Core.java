package com.welnemex.sdk.core;

import android.app.Activity;

/**
 * Holds the game's activity, set by UnlockGame.onCreate, for flows that start without one.
 */
public class Core {

    private static Activity gameActivity;

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }
}
