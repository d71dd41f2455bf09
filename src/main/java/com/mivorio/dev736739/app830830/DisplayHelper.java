package com.mivorio.dev736739.app830830;

import android.content.Context;

public final class DisplayHelper {
    /** The width, in dp, of the screen that the minimum column counts are made for. */
    private static final int REFERENCE_WIDTH_DP = 360;

    private DisplayHelper() {
    }

    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /**
     * The reference width in pixels for this screen's density.
     */
    public static int getReferenceWidth(Context context) {
        return (int) (REFERENCE_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
