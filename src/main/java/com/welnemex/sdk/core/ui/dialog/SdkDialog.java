package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.frame.ISDK;

/**
 * The SDK's plain dialog: hosts a layout (face painting) or a confirm question.
 */
public class SdkDialog extends Dialog {

    public Activity superActivity;

    public SdkDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        superActivity = activity;
    }

    /** Shows the dialog with the layout's views; the layout is destroyed when the dialog goes. */
    public void showLayout(BaseLayout layout) {
        setOnDismissListener(d -> layout.onDestroy());
        show();
        layout.onCreate();
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** JavaScript on; every page the view opens loads inside it. */
    public void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * A question with two buttons: positive answers onSuccess(true), negative onSuccess(false),
     * back or a touch outside onCancel. A null negative text hides that button. The image view
     * (layout_confirm_image_iv) stays hidden unless the caller shows it.
     */
    public static SdkDialog showConfirm(Activity activity, String message, String positive, String negative,
                                        final ISDK.Callback<Boolean> callback) {
        final SdkDialog dialog = new SdkDialog(activity);
        dialog.setContentView(R.layout.vsdk_layout_confirm);
        ((TextView) dialog.findViewById(R.id.layout_confirm_message_tv)).setText(message);
        Button positiveBtn = dialog.findViewById(R.id.layout_confirm_positive_btn);
        positiveBtn.setText(positive);
        positiveBtn.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onSuccess(true);
        });
        Button negativeBtn = dialog.findViewById(R.id.layout_confirm_negative_btn);
        negativeBtn.setText(negative);
        negativeBtn.setVisibility(negative == null ? View.GONE : View.VISIBLE);
        negativeBtn.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onSuccess(false);
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> callback.onCancel());
        dialog.show();
        return dialog;
    }
}
