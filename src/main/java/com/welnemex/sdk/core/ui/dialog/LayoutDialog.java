package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.ui.layout.ChangeBindPhoneLayout;
import com.welnemex.sdk.core.ui.layout.PhoneVerifyLayout;

import java.util.ArrayDeque;

/**
 * The SDK's dialog that shows one layout at a time by name and keeps the layouts shown before
 * it, so that showPreviousLayout goes back. Names: "phone_verify", "change_bind_phone".
 */
public class LayoutDialog extends Dialog {

    private static final String TAG = "LayoutDialog";
    private final Activity activity;
    private final ArrayDeque<BaseLayout> backStack = new ArrayDeque<>();
    private BaseLayout current;

    public LayoutDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.activity = activity;
        setOnDismissListener(d -> {
            if (current != null) {
                current.onDestroy();
            }
            for (BaseLayout layout : backStack) {
                layout.onDestroy();
            }
            backStack.clear();
            current = null;
        });
    }

    /** Opens a layout dialog on the activity showing the named layout. */
    public static LayoutDialog show(Activity activity, String name) {
        LayoutDialog dialog = new LayoutDialog(activity);
        dialog.showLayout(name, 0);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the named layout. With keepPrevious 1 the layout shown so far is kept for
     * showPreviousLayout; with 0 it is dropped.
     */
    public void showLayout(String name, int keepPrevious) {
        BaseLayout next;
        switch (name) {
            case "phone_verify":
                next = new PhoneVerifyLayout(this, activity);
                break;
            case "change_bind_phone":
                next = new ChangeBindPhoneLayout(this, activity);
                break;
            default:
                BlackLog.showLogE(TAG, "unknown layout " + name);
                return;
        }
        if (current != null) {
            if (keepPrevious == 1) {
                backStack.push(current);
            } else {
                current.onDestroy();
            }
        }
        current = next;
        next.onCreate();
    }

    /** Goes back to the layout shown before; with none left the dialog closes. */
    public void showPreviousLayout() {
        if (backStack.isEmpty()) {
            dismiss();
            return;
        }
        current.onDestroy();
        current = backStack.pop();
        current.onCreate();
    }

    /* The back key goes back a layout, as the layouts' back icons do. */
    @Override
    public void onBackPressed() {
        showPreviousLayout();
    }

    public void initTextViewText(int viewId, int stringResId) {
        ((TextView) findViewById(viewId)).setText(stringResId);
    }
}
