package com.welnemex.sdk.core.ui.widget;

/**
 * The new-style floating ball's state (used when the integral store is on). No floating window is drawn; the logo red dot is kept as a flag.
 */
public class FloatBallNewView {

    private static final FloatBallNewView INSTANCE = new FloatBallNewView();
    private boolean logoRedDot;

    private FloatBallNewView() {
    }

    public static FloatBallNewView getInstance() {
        return INSTANCE;
    }

    public void showLogoRedDot() {
        logoRedDot = true;
    }

    public boolean isLogoRedDotShown() {
        return logoRedDot;
    }
}
