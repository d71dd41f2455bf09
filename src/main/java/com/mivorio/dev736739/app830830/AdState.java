package com.mivorio.dev736739.app830830;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class AdState {
    /** No ad is configured: the action runs at once. */
    public static final int NO_AD = 0;
    /** The action runs before the ad is shown. */
    public static final int ACTION_FIRST = 1;
    /** The action runs once the ad is closed. */
    public static final int ACTION_AFTER_CLOSE = 2;
    /** The action runs once the ad is closed or has failed. */
    public static final int ACTION_AFTER_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
