package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents {
    private ShareIntents() {
    }

    /**
     * This build offers setting photos as wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * A chooser for sharing a text that names the app and its package.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
