package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial flow: the screen opens when the flow runs the action.
 */
public final class ActivityLauncher {
    static InterstitialHelperBase interstitial = new NoAdInterstitial();

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
