package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.view.MenuItem;

public final class IndexStore {
    private IndexStore() {
    }

    /**
     * The start index the screen was opened with under "index_position", or -1 when none.
     */
    public static int load(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }

    /**
     * Handles Up by going back; other items are left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
