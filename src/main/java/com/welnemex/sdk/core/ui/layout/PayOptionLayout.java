/*
 * Shows a payment-method chooser inside a PayOptionDialog, filling the order details from the
 * passed IabOrderInfo and the shared SdkUserInfo. initView must run before any click: it sets the
 * dialog's content view and then looks up every row by id, and the three row fields stay null
 * until then. A tap on one of the three rows reports a fixed string to the caller's callback and
 * closes the dialog. Every click also marks the dialog's optionSelected flag. The presenter,
 * loading and state hooks are empty.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.PayOptionDialog;
import com.welnemex.sdk.core.ui.widget.OrderInfoView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

public class PayOptionLayout extends BaseLayout {

    /**
     * Owner dialog. All views are found through it, and onClick dismisses it and sets its
     * optionSelected flag.
     */
    private final PayOptionDialog dialog;
    private final IabOrderInfo orderInfo;
    private RelativeLayout amazonRow;
    private RelativeLayout iabRow;
    private RelativeLayout otherRow;
    /**
     * Receives the chosen method name as onSuccess data. When it is null, a selection only closes
     * the dialog.
     */
    private final ISDK.Callback<String> payCallback;

    public PayOptionLayout(PayOptionDialog dialog, Activity context, IabOrderInfo orderInfo,
                           ISDK.Callback<String> callback) {
        super(context);
        this.dialog = dialog;
        this.orderInfo = orderInfo;
        this.payCallback = callback;
    }

    /**
     * Dismisses only when the dialog exists and is showing, so a call after it has closed does
     * nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_payoptionmenu);

        OrderInfoView userNameInfo = dialog.findViewById(R.id.layout_payoptionmenu_order_details_nick_name_oiv);
        userNameInfo.setValueTvContent(SdkUserInfo.getInstance().getNickName());

        OrderInfoView orderIdInfo = dialog.findViewById(R.id.layout_payoptionmenu_order_details_trade_id_oiv);
        orderIdInfo.setValueTvContent(orderInfo.getCpTradeSn());

        OrderInfoView gameNameInfo = dialog.findViewById(R.id.layout_payoptionmenu_order_details_game_name_oiv);
        gameNameInfo.setValueTvContent(orderInfo.getGameName());

        OrderInfoView roleNameInfo = dialog.findViewById(R.id.layout_payoptionmenu_order_details_role_name_oiv);
        // Server and role are joined with " | ", so server "S1" and role "Hero" show "S1 | Hero".
        roleNameInfo.setValueTvContent(orderInfo.getServerName()
                + " | " + orderInfo.getRoleName());

        amazonRow = dialog.findViewById(R.id.layout_payoptionmenu_pay_type_amazon_rl);
        // Swaps the row's arrow image between the normal and pressed drawables on touch. All three
        // rows use the same pair.
        SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(mCtx, amazonRow, R.id.layout_payoptionmenu_pay_type_amazon_go_iv,
				R.drawable.vsdk_binding_goto, R.drawable.vsdk_binding_goto_pressed);
        amazonRow.setOnClickListener(this);
        amazonRow.setOnTouchListener(this);

        iabRow = dialog.findViewById(R.id.layout_payoptionmenu_pay_type_sdk_iab_rl);
        SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(mCtx, iabRow, R.id.layout_payoptionmenu_pay_type_sdk_iab_go_iv,
				R.drawable.vsdk_binding_goto, R.drawable.vsdk_binding_goto_pressed);
        iabRow.setOnClickListener(this);
        iabRow.setOnTouchListener(this);

        otherRow = dialog.findViewById(R.id.layout_payoptionmenu_pay_type_other_rl);
        SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(mCtx, otherRow, R.id.layout_payoptionmenu_pay_type_other_go_iv,
				R.drawable.vsdk_binding_goto, R.drawable.vsdk_binding_goto_pressed);
        otherRow.setOnClickListener(this);
        otherRow.setOnTouchListener(this);

        // Only the "onestore" case changes anything: it replaces the icon of the in-app billing
        // row. Every other channel value, including unknown ones, keeps the layout's default icon.
        switch (AppConfig.channel) {
            case "google":
                break;
            case "amazon":
                break;
            case "onestore":
                ImageView iabIconImageView = dialog.findViewById(R.id.layout_payoptionmenu_pay_type_sdk_iab_icon_iv);
                iabIconImageView.setImageResource(R.drawable.vsdk_payoptionment_onestore);
                break;
            case "web":
                break;
            default:
                break;
        }

        dialog.initTextViewText(R.id.layout_payoptionmenu_title_tv, R.string.vsdk_pay_choose_title_text);
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {
    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo errorInfo) {
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    private void selectAmazon() {
        if (payCallback != null) {
            payCallback.onSuccess("amazon");
        }
    }

    private void selectGoogle() {
        if (payCallback != null) {
            payCallback.onSuccess("google");
        }
    }

    private void selectWeb() {
        if (payCallback != null) {
            payCallback.onSuccess("web");
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity. The in-app billing row reports "google" whatever
        // AppConfig.channel holds. The amazon row calls back before dismissing, while the other
        // two rows dismiss first.
        if (iabRow == v) {
            dismissDialog();
            selectGoogle();

        } else if (otherRow == v) {
            dismissDialog();
            selectWeb();
        } else if (amazonRow == v) {
            selectAmazon();
            dismissDialog();
        }
        // Set on every click, including a click on a view that matches none of the rows.
        dialog.optionSelected = true;
    }

}
