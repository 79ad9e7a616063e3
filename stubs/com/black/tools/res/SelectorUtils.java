// Stand-in for the vendor util library's SelectorUtils: pressed/normal drawable and colour selectors.
package com.black.tools.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public final class SelectorUtils {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    private SelectorUtils() {
    }

    /** The image view inside parent shows pressedRes while the parent is pressed, else normalRes. */
    public static void setLayoutImageViewOnTouchImageDrawableSelector(Context ctx, View parent, int imageViewId,
                                                                      int normalRes, int pressedRes) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESSED, ctx.getDrawable(pressedRes));
        selector.addState(NORMAL, ctx.getDrawable(normalRes));
        ImageView imageView = parent.findViewById(imageViewId);
        imageView.setDuplicateParentStateEnabled(true);
        imageView.setImageDrawable(selector);
    }

    public static ColorStateList getColorSelector(Context ctx, int normalColorRes, int pressedColorRes) {
        return new ColorStateList(new int[][]{PRESSED, NORMAL},
                new int[]{ctx.getColor(pressedColorRes), ctx.getColor(normalColorRes)});
    }
}
