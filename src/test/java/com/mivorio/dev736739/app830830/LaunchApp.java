/*
 * Starts the launcher screen MainDashboardActivity under Robolectric, drains the main looper, then
 * prints the screen title and the text of each row, casting every row to TextView.
 */
package com.mivorio.dev736739.app830830;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the launcher shows (README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() {
        MainDashboardActivity activity = Robolectric.setupActivity(MainDashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        System.out.println("Screen: " + activity.getTitle());
        // Only rows the recycler has laid out as children are printed, not every adapter item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            System.out.println("  entry: " + ((TextView) recycler.getChildAt(i)).getText());
        }
    }
}
