package com.welnemex.sdk.frame;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from sdk_config.properties on the class path. A System property of
 * the same key overrides the file, which is how a start points the hosts at another server.
 */
public class IConfig {

    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = IConfig.class.getClassLoader().getResourceAsStream("sdk_config.properties")) {
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(String key, String def) {
        return System.getProperty(key, SETTINGS.getProperty(key, def));
    }

    /* Ends with "/", as ApiUrls appends "?method=..." and paths to it. */
    public static String getApiHost() {
        return get("sdk.api_host", "");
    }

    public static String getApiLogHost() {
        return get("sdk.log_host", getApiHost());
    }

    public static String getBulletinHost() {
        return get("sdk.bulletin_host", getApiHost());
    }

    public static String getGamHost() {
        return get("sdk.gam_host", getApiHost());
    }

    public static String getUGCoinHost() {
        return get("sdk.ugcoin_host", getApiHost());
    }
}
