package com.welnemex.sdk.core.ui.widget;

/**
 * The floating ball's state. No floating window is drawn; the logo red dot is kept as a flag.
 */
public class FloatBallView {

    private static final FloatBallView INSTANCE = new FloatBallView();
    private boolean logoRedDot;

    private FloatBallView() {
    }

    public static FloatBallView getInstance() {
        return INSTANCE;
    }

    public void showLogoRedDot() {
        logoRedDot = true;
    }

    public boolean isLogoRedDotShown() {
        return logoRedDot;
    }
}
