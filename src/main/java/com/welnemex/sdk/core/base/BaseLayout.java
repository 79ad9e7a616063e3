package com.welnemex.sdk.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * A screen of an SDK dialog. The hosting dialog calls {@link #onCreate()} (initPresenter, then
 * initView, which sets the dialog's content) each time the layout is shown, and onDestroy when
 * it goes away.
 */
public abstract class BaseLayout implements View.OnClickListener, View.OnTouchListener {

    protected Context mCtx;
    protected Activity mGameAct;
    private ProgressDialog loadingDialog;

    public BaseLayout(Activity activity) {
        mGameAct = activity;
        mCtx = activity;
    }

    /** Builds the layout into its dialog; called by the hosting dialog. */
    public void onCreate() {
        initPresenter();
        initView();
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    /** Called when the user cancels the loading indicator. */
    protected abstract void onLoadingDialogCancel();

    protected abstract void saveState();

    protected abstract void restoreState();

    public abstract void onPresentSuccess(int requestCode, BaseEntity.Response response);

    public abstract void onPresentError(int requestCode, ErrorInfo error);

    /** Touches are not consumed, so clicks still arrive. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onDestroy() {
        dismissLoading();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void showLoading() {
        mGameAct.runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(mGameAct);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(d -> onLoadingDialogCancel());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void dismissLoading() {
        mGameAct.runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }
}
