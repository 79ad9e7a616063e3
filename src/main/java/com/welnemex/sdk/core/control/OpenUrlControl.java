package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.black.tools.log.BlackLog;

/**
 * Opens links outside the SDK (browser or the app that handles the scheme).
 */
public class OpenUrlControl {

    private static final String TAG = "OpenUrlControl";

    public static void openLinks(Activity act, String url) {
        if (TextUtils.isEmpty(url)) {
            BlackLog.showLogE(TAG, "openLinks: empty url");
            Toast.makeText(act, "The link is empty.", Toast.LENGTH_SHORT).show();
            return;
        }
        BlackLog.showLogD(TAG, "openLinks: " + url);
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
