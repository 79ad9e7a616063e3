/*
 * Builds and shows a dialog with one text row per gift. Call create, then setData, then show: show
 * reads the list, listener and code that setData stored. Each row prints the gift's name and
 * points; the one whose id equals the code gets the theme colour.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;

import java.util.ArrayList;

/**
 * Builds the dialog listing the points store's gifts; the gift given by its code is highlighted.
 */
public class GiftDialogBuilder {

    /** Told which gift row was tapped (the dialog closes first). */
    public interface OnGiftClickListener {
        void onGiftClick(IntegralStoreInfo gift);
    }

    private final Activity activity;
    /**
     * Starts empty, so show without setData opens a dialog with no rows; setData keeps the
     * caller's list itself, not a copy.
     */
    private ArrayList<IntegralStoreInfo> gifts = new ArrayList<>();
    private OnGiftClickListener listener;
    private String giftCode;

    private GiftDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GiftDialogBuilder create(Activity activity) {
        return new GiftDialogBuilder(activity);
    }

    /** listener may be null: the rows are then not clickable. */
    public GiftDialogBuilder setData(ArrayList<IntegralStoreInfo> gifts, OnGiftClickListener listener, String giftCode) {
        this.gifts = gifts;
        this.listener = listener;
        this.giftCode = giftCode;
        return this;
    }

    public SdkDialog show() {
        final SdkDialog dialog = new SdkDialog(activity);
        dialog.setContentView(R.layout.vsdk_layout_gift);
        LinearLayout list = dialog.findViewById(R.id.layout_gift_list_ll);
        for (final IntegralStoreInfo gift : gifts) {
            TextView row = new TextView(activity);
            row.setText(activity.getString(R.string.vsdk_gift_item, gift.getGiftName(), gift.getIntegral()));
            // A row is highlighted only when its gift id equals giftCode: with giftCode "A1", the
            // row of id "A1" is in the theme colour and every other row is dark. A null giftCode
            // highlights no row.
            row.setTextColor(activity.getColor(gift.getGiftId().equals(giftCode) ? R.color.vsdk_theme_main : R.color.vsdk_text_dark));
            if (listener != null) {
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    listener.onGiftClick(gift);
                });
            }
            list.addView(row);
        }
        // The close icon only dismisses; the listener is not told.
        dialog.findViewById(R.id.layout_gift_close_iv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // The dialog is returned already showing, so the caller can dismiss it later.
        return dialog;
    }
}
