/*
 * Reads the game's settings through IConfig.get, each under a fixed "sdk." key with a fallback
 * value passed alongside; every call reads the setting again and nothing is cached here.
 */
package com.welnemex.sdk.frame.info;

import com.welnemex.sdk.frame.IConfig;

/**
 * The game's ids and switches from the SDK settings.
 */
public class GameConfig {

    public static String getAppId() {
        return IConfig.get("sdk.app_id", "");
    }

    /* 1001 = web / third-party pay mode. */
    public static int getObtainChannelControl() {
        // Integer.parseInt throws NumberFormatException when the setting text is not a whole
        // number, so this value must be stored as digits.
        return Integer.parseInt(IConfig.get("sdk.obtain_channel_control", "0"));
    }

    public static String getUserServiceTerm() {
        return IConfig.get("sdk.user_service_term", "");
    }

    public static String getSubUserServiceTerm() {
        return IConfig.get("sdk.sub_user_service_term", "");
    }

    public static String getUGCoinServiceTerm() {
        return IConfig.get("sdk.ugcoin_service_term", "");
    }
}
