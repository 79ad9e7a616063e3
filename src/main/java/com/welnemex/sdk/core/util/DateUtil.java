/*
 * Formats countdowns and today's date with Locale.US, so the digits stay ASCII on any device
 * locale.
 */
package com.welnemex.sdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /* Seconds left as "HH : mm : ss", e.g. 3725 -> "01 : 02 : 05". */
    public static String getCountDownTime(int seconds) {
        // Hours are not wrapped at 24; for example, 90000 gives "25 : 00 : 00".
        return String.format(Locale.US, "%02d : %02d : %02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /* Today as "yyyy-MM-dd". */
    public static String getCurrentFormatTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
