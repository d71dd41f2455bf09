// Stand-in for the ad network's interstitial: there is no ad network, so no ad is ever ready
// (state NO_AD) and every action handed to show() runs at once.
package com.mivorio.dev736739.app830830;

import android.app.Activity;

final class NoAdInterstitial extends InterstitialHelperBase {
    @Override
    protected int getState() {
        return AdState.NO_AD;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }
}
