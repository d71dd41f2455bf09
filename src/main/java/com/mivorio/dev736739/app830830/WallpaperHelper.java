package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.content.Intent;

/**
 * What the wallpaper screens do when no app takes their Set As chooser: the system's wallpaper
 * picker, where one is installed.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * The Set As chooser is used from API 9 on; older devices are not forced to it.
     */
    public static boolean useChooser() {
        return false;
    }

    public static boolean canHandleFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void handleFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
