package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

/**
 * A dialog with a WebView loading one URL (web pay, in-app pages). Closing it (close button,
 * back, outside) answers the callback's onCancel.
 */
public class WebDialog extends SdkDialog {

    private String url;
    private ISDK.Callback<String> callback;

    private WebDialog(Activity activity) {
        super(activity);
    }

    /** A new web dialog on the activity. */
    public static WebDialog getInstance(Activity activity) {
        return new WebDialog(activity);
    }

    public WebDialog setUrl(String url, ISDK.Callback<String> callback) {
        this.url = url;
        this.callback = callback;
        return this;
    }

    @Override
    public void show() {
        setContentView(R.layout.vsdk_layout_web);
        final WebView webView = findViewById(R.id.layout_web_wv);
        initWebView(webView);
        findViewById(R.id.layout_web_close_iv).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            webView.destroy();
            if (callback != null) {
                callback.onCancel();
            }
        });
        super.show();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url);
    }
}
