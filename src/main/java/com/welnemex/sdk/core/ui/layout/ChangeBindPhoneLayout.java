/*
 * Runs the screen for replacing the bound phone: the user enters a new number, asks for a code and
 * confirms with it. Taps reach onClick, which calls sendCode or confirm; each posts a request
 * through RequestControl with an Answer that parses the reply and either finishes or shows the
 * server's message. A main-thread Handler runs a once-a-second tick that counts countdownSeconds
 * down, and restoreState turns that shared field into the send button's enabled state, background
 * and label. initView must run before any other method, because it binds the views the rest use.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.black.tools.log.CustomLog;
import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.ui.dialog.LayoutDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Changes the bound phone after the old one was verified: the new number, a code sent to it,
 * confirm. On success the answer's phone becomes SdkUserInfo's bound phone (ChangePhoneResponse)
 * and the dialog closes.
 */
public class ChangeBindPhoneLayout extends BaseLayout {

    /**
     * Seconds between code sends. When countdownSeconds equals this value, no countdown is
     * running.
     */
    private static final int COUNTDOWN = 120;
    private final LayoutDialog dialog;
    private ImageView closeImage;
    private ImageView backImage;
    private EditInputView phoneInput;
    private EditInputView codeInput;
    private Button sendCodeButton;
    private Button confirmButton;
    private int countdownSeconds = COUNTDOWN;

    /**
     * Bound to the main looper so tick can change the button from the UI thread.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the seconds left and reposts itself every second. For example, starting from 119 the
     * label goes 119S down to 1S, and one second after 1S the field is reset to 120 and the button
     * is enabled again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                sendCodeButton.setText(countdownSeconds + "S");
                countdownSeconds--;
                countdownHandler.postDelayed(this, 1000);
            } else {
                countdownSeconds = COUNTDOWN;
                restoreState();
            }
        }
    };

    public ChangeBindPhoneLayout(LayoutDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_user_changebindphone);
        closeImage = dialog.findViewById(R.id.layout_user_changebindphone_close_iv);
        backImage = dialog.findViewById(R.id.layout_user_changebindphone_back_iv);
        phoneInput = dialog.findViewById(R.id.layout_user_changebindphone_phone_eiv);
        codeInput = dialog.findViewById(R.id.layout_user_changebindphone_vercode_eiv);
        sendCodeButton = dialog.findViewById(R.id.layout_user_changebindphone_sendcode_btn);
        confirmButton = dialog.findViewById(R.id.layout_user_changebindphone_confirm_btn);

        closeImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        sendCodeButton.setTextColor(SelectorUtils.getColorSelector(mGameAct, R.color.vsdk_white, R.color.vsdk_theme_main_pressed));
        sendCodeButton.setOnClickListener(this);
        confirmButton.setTextColor(SelectorUtils.getColorSelector(mGameAct, R.color.vsdk_white, R.color.vsdk_theme_main_pressed));
        confirmButton.setOnClickListener(this);

        dialog.initTextViewText(R.id.layout_user_changebindphone_title_tv, R.string.vsdk_change_bind_phone_title);
        phoneInput.setInputHint(mGameAct.getString(R.string.vsdk_new_phone_et_hint));
        codeInput.setInputHint(mGameAct.getString(R.string.vsdk_vercode_et_hint));
        confirmButton.setText(R.string.vsdk_btn_confirm);
        // With no countdown running, the button starts enabled and shows its send label.
        restoreState();
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    /**
     * Not used here: this screen's requests answer through Answer, not through the presenter.
     */
    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {
    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo error) {
    }

    @Override
    protected void saveState() {
    }

    /** The send button shows the countdown while one runs. */
    @Override
    protected void restoreState() {
        // Only the untouched value 120 counts as idle, which is why sendCode moves the field off
        // that value before the first tick.
        boolean idle = countdownSeconds == COUNTDOWN;
        sendCodeButton.setEnabled(idle);
        sendCodeButton.setBackgroundResource(idle ? R.drawable.vsdk_bg_main_corners5all : R.drawable.vsdk_bg_lightgrey_corners5all);
        // During a countdown the label is left for tick to set.
        if (idle) {
            sendCodeButton.setText(R.string.vsdk_btn_sendcode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so that none touches the button after the layout is destroyed.
        countdownHandler.removeCallbacks(tick);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the ones bound in initView.
        if (closeImage == view) {
            dialog.dismiss();
        } else if (backImage == view) {
            dialog.showPreviousLayout();
        } else if (sendCodeButton == view) {
            sendCode();
        } else if (confirmButton == view) {
            confirm();
        }
    }

    private void sendCode() {
        String phone = phoneInput.getInputText().trim();
        if (TextUtils.isEmpty(phone)) {
            CustomLog.Toast(mCtx, R.string.vsdk_new_phone_empty);
            return;
        }
        // Setting 119 instead of 120 marks a countdown as running, so restoreState disables the
        // button at once and a second tap cannot post tick twice.
        countdownSeconds = COUNTDOWN - 1;
        restoreState();
        // The countdown starts before the request is sent and keeps running whatever the answer
        // is.
        countdownHandler.post(tick);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct,
                new AuthAccountEntity.SendChangePhoneCodeRequest(mCtx, phone), new Answer() {
                    @Override
                    BaseEntity.Response read(String data) {
                        return new AuthAccountEntity.PhoneVerCodeResponse(data);
                    }

                    @Override
                    void onDone() {
                        CustomLog.Toast(mGameAct, R.string.vsdk_vercode_send_success);
                    }
                });
    }

    private void confirm() {
        String phone = phoneInput.getInputText().trim();
        String code = codeInput.getInputText().trim();
        // The phone is checked before the code, so if both are empty only the phone message is
        // shown.
        if (TextUtils.isEmpty(phone)) {
            CustomLog.Toast(mCtx, R.string.vsdk_new_phone_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            CustomLog.Toast(mCtx, R.string.vsdk_first_get_vercode);
            return;
        }
        RequestControl.getInstance().doPostAndLoadingView(mGameAct,
                new AuthAccountEntity.ChangePhoneRequest(mCtx, phone, code), new Answer() {
                    @Override
                    BaseEntity.Response read(String data) {
                        return new AuthAccountEntity.ChangePhoneResponse(data);
                    }

                    @Override
                    void onDone() {
                        CustomLog.Toast(mGameAct, R.string.vsdk_change_phone_success);
                        // The dialog closes only on a success state; a failed answer leaves the
                        // screen open for another try.
                        dialog.dismiss();
                    }
                });
    }

    /** A server answer (on the main thread): onDone on success, else the server's message as a toast. */
    private abstract class Answer implements ISDK.Callback<String> {
        abstract BaseEntity.Response read(String data);

        abstract void onDone();

        @Override
        public void onSuccess(String data) {
            // For a null or non-JSON answer, BaseEntity.Response keeps state -1001 and an empty
            // message, so that case takes the else branch.
            BaseEntity.Response response = read(data);
            if (response.isSuccess()) {
                onDone();
            } else {
                CustomLog.Toast(mGameAct, response.getErrorMsg());
            }
        }

        @Override
        public void onError(ErrorInfo info) {
            CustomLog.Toast(mGameAct, info.getMsg());
        }

        /**
         * A cancel does nothing on this screen.
         */
        @Override
        public void onCancel() {
        }
    }
}
