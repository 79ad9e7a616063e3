package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on a shared worker pool and answers on the main thread: onSuccess with the raw
 * answer text, onError(SdkError.ERR_NETWORK) when there is none. A null callback is allowed.
 */
public class RequestControl {

    private static final String TAG = "RequestControl";

    private static RequestControl instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sdk-request");
        t.setDaemon(true);
        return t;
    });

    private RequestControl() {
    }

    public static synchronized RequestControl getInstance() {
        if (instance == null) {
            instance = new RequestControl();
        }
        return instance;
    }

    public void doPost(final BaseEntity.Request request, final ISDK.Callback<String> callback) {
        executor.execute(() -> {
            final String answer = NetworkUtil.doRequest(request);
            new Handler(Looper.getMainLooper()).post(() -> answer(callback, answer));
        });
    }

    /**
     * Like doPost, with a loading indicator on the activity until the answer comes. Cancelling the
     * indicator answers onError(SdkError.ERR_USER_CANCEL) and drops the later answer.
     */
    public void doPostAndLoadingView(final Activity act, final BaseEntity.Request request, final ISDK.Callback<String> callback) {
        act.runOnUiThread(() -> {
            final boolean[] answered = {false};
            final ProgressDialog loading = new ProgressDialog(act);
            loading.setCanceledOnTouchOutside(false);
            loading.setOnCancelListener(d -> {
                if (!answered[0]) {
                    answered[0] = true;
                    BlackLog.showLogD(TAG, "loading cancelled: " + request.getRequestUrl());
                    if (callback != null) {
                        callback.onError(SdkError.ERR_USER_CANCEL);
                    }
                }
            });
            loading.show();
            executor.execute(() -> {
                final String answer = NetworkUtil.doRequest(request);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (answered[0]) {
                        return;
                    }
                    answered[0] = true;
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                    answer(callback, answer);
                });
            });
        });
    }

    private static void answer(ISDK.Callback<String> callback, String answer) {
        if (callback == null) {
            return;
        }
        if (answer == null) {
            callback.onError(SdkError.ERR_NETWORK);
        } else {
            callback.onSuccess(answer);
        }
    }
}
