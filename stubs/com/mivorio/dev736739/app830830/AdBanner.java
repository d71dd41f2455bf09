// Stand-in for the ad network's banner: this build has no ad network, so no banner is ever
// shown and every call leaves the screen as it is.
package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void attach(Activity activity, LinearLayout layout) {
    }

    public static void attach(Activity activity, LinearLayout layout, AdLayout.Placement placement) {
    }

    public static void show(Activity activity, LinearLayout layout) {
    }

    public static void reposition() {
    }

    public static void onScreenCreated() {
    }
}
