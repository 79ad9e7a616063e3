package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.layout.PayOptionLayout;
import com.welnemex.sdk.frame.ISDK;

/**
 * The pay choice dialog hosting PayOptionLayout. The callback gets the chosen way
 * ("google", "web", "amazon"); closing it without a choice answers onCancel.
 */
public class PayOptionDialog extends Dialog {

    /** Set by the layout once a way was chosen. */
    public boolean optionSelected;
    private final Activity activity;
    private PayOptionLayout layout;

    private PayOptionDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.activity = activity;
    }

    /** A new pay choice dialog on the activity. */
    public static PayOptionDialog getInstance(Activity activity) {
        return new PayOptionDialog(activity);
    }

    public PayOptionDialog setOrderInfo(IabOrderInfo orderInfo, final ISDK.Callback<String> callback) {
        layout = new PayOptionLayout(this, activity, orderInfo, callback);
        setOnCancelListener(d -> {
            if (!optionSelected && callback != null) {
                callback.onCancel();
            }
        });
        return this;
    }

    @Override
    public void show() {
        optionSelected = false;
        layout.onCreate();
        super.show();
    }

    public void initTextViewText(int viewId, int stringResId) {
        ((TextView) findViewById(viewId)).setText(stringResId);
    }
}
