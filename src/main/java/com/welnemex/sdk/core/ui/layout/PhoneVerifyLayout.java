/*
 * Lets the signed-in user confirm their bound phone with an SMS code, then moves to the
 * "change_bind_phone" layout of the same LayoutDialog. initView fills the phone label and wires
 * the buttons. Send posts a code request and starts a one-second countdown, and Confirm posts the
 * entered code and switches layouts on the UI thread when the response reports success. The
 * countdown value and the send button are static, so an instance built later sees a countdown that
 * is still running, and restoreState shows it greyed out with the seconds left. Request errors are
 * shown as toasts.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LayoutDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

public class PhoneVerifyLayout extends BaseLayout implements EditInputView.OnEtDropListener {
    private final LayoutDialog dialog;
    private ImageView closeImage;
    private ImageView backImage;
    private TextView titleText;
    private TextView phoneText;
    private EditInputView codeInput;
    /**
     * Static so that the countdown handler and restoreState of any instance update the button
     * assigned by the latest initView. Each initView replaces it.
     */
    private static Button sendCodeButton;
    private Button confirmButton;

    /**
     * Handles the result of the code check. The response is parsed from the raw string. On success
     * it opens "change_bind_phone" with argument 1, and otherwise it toasts the server's error
     * message; both run through runOnUiThread. onError toasts directly on the calling thread.
     */
    private final ISDK.Callback<String> checkPhoneCallback = new ISDK.Callback<String>() {

        @Override
        public void onSuccess(String data) {
            BlackLog.showLogD("checkPhoneCallback -> data:" + data);
            AuthAccountEntity.CheckPhoneResponse response = new AuthAccountEntity.CheckPhoneResponse(data);

            if (response.isSuccess()) {
                PhoneVerifyLayout.this.mGameAct.runOnUiThread(() -> dialog.showLayout("change_bind_phone", 1));

            } else {
                PhoneVerifyLayout.this.mGameAct.runOnUiThread(() -> CustomLog.Toast(mGameAct, response.getErrorMsg()));
            }

        }

        @Override
        public void onError(ErrorInfo info) {
            if (info != null) {
                CustomLog.Toast(mGameAct, info.toString());
            }

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Handles the result of the send request. It toasts a sent notice or the server error through
     * the UI thread and leaves the countdown unchanged.
     */
    private final ISDK.Callback<String> sendCodeCallback = new ISDK.Callback<String>() {
        @Override
        public void onSuccess(String data) {
            BlackLog.showLogD("sendVerCodeCallback -> data:" + data);
            AuthAccountEntity.PhoneVerCodeResponse response = new AuthAccountEntity.PhoneVerCodeResponse(data);

            if (response.isSuccess()) {
                PhoneVerifyLayout.this.mGameAct.runOnUiThread(() -> CustomLog.Toast(mGameAct, R.string.vsdk_vercode_send_success));

            } else {
                PhoneVerifyLayout.this.mGameAct.runOnUiThread(() -> CustomLog.Toast(mGameAct, response.getErrorMsg()));

            }
        }

        @Override
        public void onError(ErrorInfo info) {
            if (info != null) {
                CustomLog.Toast(mGameAct, info.toString());
            }

        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Countdown seconds shared by all instances. 120 means idle, and any lower value means a
     * countdown is running. Only the handler's final tick, which finds 0, sets it back to 120.
     */
    private static int countdownSeconds = 120;

    /**
     * Each message 1 shows the current value, decrements it and schedules the next tick in 1000
     * ms. Starting from 120, the button shows 120S, 119S and so on down to 1S. The tick that finds
     * 0 restores the send text, background and enabled state and resets the value to 120, about
     * 121 seconds after the start. Other message codes are ignored.
     */
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countdownSeconds > 0) {
                    sendCodeButton.setText(countdownSeconds + "S");
                    countdownSeconds--;
                    PhoneVerifyLayout.this.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    try {
                        sendCodeButton.setText(R.string.vsdk_btn_sendcode);
                        sendCodeButton.setBackgroundResource(R.drawable.vsdk_bg_main_corners5all);
                        sendCodeButton.setEnabled(true);
                        countdownSeconds = 120;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Hosts this layout's views and is used to go back, to close, or to show the next layout.
     */
    public PhoneVerifyLayout(LayoutDialog dialog, Activity context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_user_phoneverify);

        closeImage = dialog.findViewById(R.id.layout_user_phoneverify_close_iv);
        backImage = dialog.findViewById(R.id.layout_user_phoneverify_back_iv);
        titleText = dialog.findViewById(R.id.layout_user_phoneverify_title_tv);
        phoneText = dialog.findViewById(R.id.layout_user_phoneverify_tv);

        // When the bound phone is empty, the label is left untouched and keeps its layout text.
        String bindPhone = SdkUserInfo.getInstance().getBindPhone();
        if (!TextUtils.isEmpty(bindPhone)) {

            // Only the part after the first '#' is shown: "abc#123" becomes "label:123", and
            // "a#b#c" shows "b". If nothing follows the '#', as in "abc#", split returns one
            // element and parts[1] throws. The catch then shows the whole stored string instead.
            if (bindPhone.contains("#")) {
                try {
                    String[] parts = bindPhone.split("#");
                    bindPhone = mGameAct.getString(R.string.vsdk_user_center_phone_msg) + ":" + parts[1];
                }catch (Exception e){
                    bindPhone = mGameAct.getString(R.string.vsdk_user_center_phone_msg) + ":" + bindPhone;
                }
            }else {
                bindPhone = mGameAct.getString(R.string.vsdk_user_center_phone_msg) + ":" + bindPhone;
            }


            phoneText.setText(bindPhone);
        }

        // These must be found before restoreState runs at the end of initView, because
        // restoreState writes to sendCodeButton.
        codeInput = dialog.findViewById(R.id.layout_user_phoneverify_vercode_eiv);
        sendCodeButton = dialog.findViewById(R.id.layout_user_phoneverify_sendcode_btn);
        confirmButton = dialog.findViewById(R.id.layout_user_phoneverify_confirm_btn);

        closeImage.setOnClickListener(this);
        closeImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);
        backImage.setOnTouchListener(this);
        titleText.setOnClickListener(this);
        titleText.setOnTouchListener(this);
        sendCodeButton.setTextColor(SelectorUtils.getColorSelector(mGameAct, R.color.vsdk_white, R.color.vsdk_theme_main_pressed));
        sendCodeButton.setOnClickListener(this);
        sendCodeButton.setOnTouchListener(this);
        confirmButton.setTextColor(SelectorUtils.getColorSelector(mGameAct, R.color.vsdk_white, R.color.vsdk_theme_main_pressed));
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);

        dialog.initTextViewText(R.id.layout_user_phoneverify_title_tv, R.string.vsdk_modify_password);
        dialog.initTextViewText(R.id.layout_user_phoneverify_contact_customer_tv, R.string.vsdk_updatepwd_contact_customer);

        codeInput.setInputHint(mGameAct.getString(R.string.vsdk_vercode_et_hint));
        sendCodeButton.setText(R.string.vsdk_btn_sendcode);
        confirmButton.setText(R.string.vsdk_btn_confirm);

        // Makes the send button match a countdown left running by an earlier instance.
        restoreState();


    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {
    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo errorInfo) {
        // A network error shows its toast, a user cancel is only logged with no toast, and any
        // other state shows its own message.
        if (SdkError.ERR_NETWORK.getState() == errorInfo.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (SdkError.ERR_USER_CANCEL.getState() == errorInfo.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, errorInfo.getMsg());
        }

        // A running countdown with fewer than 10 seconds left is raised to 10, which keeps the
        // button disabled a little longer after a failed request. The idle value of 120 is left as
        // it is.
        if (countdownSeconds < 10) {
            countdownSeconds = 10;
        }

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

        BlackLog.showLogI("mInputTextOfBindEmailEt =  mTime = " + countdownSeconds);
        // Below 120 the countdown is running, so the button is greyed out and disabled and shows
        // the seconds left; 45 shows "45S". At 120 it shows the idle send state.
        if (countdownSeconds < 120) {
            sendCodeButton.setBackgroundResource(R.drawable.vsdk_bg_lightgrey_corners5all);
            sendCodeButton.setText(countdownSeconds + "S");
            sendCodeButton.setEnabled(false);
        } else {
            sendCodeButton.setBackgroundResource(R.drawable.vsdk_bg_main_corners5all);
            sendCodeButton.setText(mGameAct.getString(R.string.vsdk_btn_sendcode));
            sendCodeButton.setEnabled(true);
        }

    }

    @Override
    public void onEtDrop(View view, boolean hasFocus) {

    }

    @Override
    public void onClick(View view) {
        // The title text also gets this listener, but it matches no branch, so clicks on it do
        // nothing here.
        if (closeImage == view) {
            closeDialog();
        } else if (sendCodeButton == view) {
            sendVerifyCode();
        } else if (confirmButton == view) {
            submitVerifyCode();
        } else if (backImage == view) {
            goBack();
        }
    }

    private void goBack() {
        saveState();
        dialog.showPreviousLayout();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A touch on the close image is also passed to the base handler as if it had landed on the
        // title text. The value returned is the base result for the close image itself.
        if (closeImage == view) {
            super.onTouch(titleText, event);
        }
        return super.onTouch(view, event);
    }


    private void closeDialog() {
        saveState();
        dialog.dismiss();
    }

    /**
     * 提交验证码
     */

    private void submitVerifyCode() {
        // Trimmed first, so a code made only of spaces counts as empty; it shows the prompt to get
        // a code and sends nothing.
        String code = codeInput.getInputText().trim();
        if (TextUtils.isEmpty(code)) {
            CustomLog.Toast(mCtx, R.string.vsdk_first_get_vercode);
            return;
        }
        AuthAccountEntity.CheckPhoneVerCodeRequest request = new AuthAccountEntity.CheckPhoneVerCodeRequest(mCtx, code);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, checkPhoneCallback);
    }


    private void sendVerifyCode() {

        // The send button is disabled before the request is made. The countdown starts only when
        // it is idle at 120, so a call while it is running does not queue a second chain of ticks.
        // The code request is still sent on every call.
        codeInput.setEnabled(true);
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackgroundResource(R.drawable.vsdk_bg_lightgrey_corners5all);
        if (countdownSeconds == 120) {
            countdownHandler.sendEmptyMessage(1);
        }

        AuthAccountEntity.SendPhoneVerCodeRequest request = new AuthAccountEntity.SendPhoneVerCodeRequest(mCtx);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, sendCodeCallback);

    }
}
