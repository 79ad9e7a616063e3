package com.welnemex.sdk.core.config;

import com.welnemex.sdk.frame.IConfig;

/**
 * The SDK's channel and pay switches, read from the settings; authorize and jumpLink are set by
 * server answers at run time.
 */
public class AppConfig {

    /* Store channel the pay flow uses: web, onestore, amazon, samsung, google, fbcloud or hms. */
    public static String marketChannel = IConfig.get("sdk.market_channel", "google");

    /* Channel whose icons the pay choice screen shows. */
    public static String channel = IConfig.get("sdk.channel", "google");

    public static boolean ugEnabled = Boolean.parseBoolean(IConfig.get("sdk.ug_enabled", "false"));

    /* pay_type sent with a new order. */
    public static String defaultPayType = IConfig.get("sdk.default_pay_type", "google");

    /* Last authorize key from the product info answer, sent with the next order. */
    public static String authorize = "";

    /* Jump link of the last exit resources answer. */
    public static String jumpLink = "";
}
