package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of order details: the label given as a child in the layout, then the value.
 */
public class OrderInfoView extends LinearLayout {

    private TextView valueTv;

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setValueTvContent(String value) {
        if (valueTv == null) {
            valueTv = new TextView(getContext());
            addView(valueTv);
        }
        valueTv.setText(value);
    }
}
