package com.welnemex.sdk.core.util;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Blocking HTTP for the SDK's requests; call it off the main thread.
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";
    private static final int TIMEOUT_MS = 15000;

    /**
     * POSTs the request's parameters and their sign as a form to its URL.
     *
     * @return the answer's body, or null when the request fails or the server answers non-200
     */
    public static String doRequest(BaseEntity.Request request) {
        HttpURLConnection conn = null;
        try {
            String url = request.getRequestUrl();
            byte[] body = request.buildRequestParams().getSignAndURLEncodeStr().getBytes(StandardCharsets.UTF_8);
            BlackLog.showLogD(TAG, "POST " + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                BlackLog.showLogE(TAG, "POST " + url + " answered HTTP " + code);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                BlackLog.showLogD(TAG, "answer of " + url + ": " + answer);
                return answer;
            }
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GETs the URL into the file.
     *
     * @return whether the file now holds the answer's body
     */
    public static boolean downloadFile(String url, File file) {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "download of " + url + " failed: " + e);
            return false;
        }
    }
}
