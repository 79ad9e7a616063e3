// Stand-in for Play Asset Delivery's AssetPackErrorCode: the error codes the stand-in manager reports.
package com.google.android.play.core.assetpacks.model;

public final class AssetPackErrorCode {
    public static final int NO_ERROR = 0;
    /** The pack is not in the source folder. */
    public static final int PACK_UNAVAILABLE = -2;
    /** Copying the pack failed. */
    public static final int INTERNAL_ERROR = -100;

    private AssetPackErrorCode() {
    }
}
