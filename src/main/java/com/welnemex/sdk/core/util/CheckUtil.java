package com.welnemex.sdk.core.util;

import android.text.TextUtils;

/**
 * Checks and builds the links the SDK opens.
 */
public class CheckUtil {

    /* True for a non-empty http or https link. */
    public static boolean checkLink(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Appends query parameters to a link with "?" or "&" as needed. An empty link (null or "") is
     * returned as it is, as is the link when there are no parameters.
     */
    public static String checkLinkAndSpliceParameter(String url, String params) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
