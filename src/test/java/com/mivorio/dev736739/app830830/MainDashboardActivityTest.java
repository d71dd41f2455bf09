/*
 * Robolectric tests for the launcher screen MainDashboardActivity: its title and single gallery
 * entry, the tap that starts Gallery161094, the column grid whose span count follows the measured
 * width, the padding decoration, and the share and Up menu items. open() sets the activity up and
 * drains the main looper so the recycler has laid out its rows.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainDashboardActivityTest {
    private MainDashboardActivity open() {
        MainDashboardActivity activity = Robolectric.setupActivity(MainDashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherListsTheGalleryAndATapOpensIt() {
        MainDashboardActivity activity = open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals("Photo Gallery", activity.getTitle().toString());
        // Exactly one row, the Gallery entry.
        assertEquals(1, recycler.getChildCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Gallery", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The tap must start Gallery161094, checked by the component's class name.
        assertEquals(Gallery161094.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w720dp-h800dp")
    public void theGridTakesItsColumnsFromTheWidthOnceLaidOutAndPadsItsItems() {
        // The 720dp-wide screen set above is what the span count is derived from.
        MainDashboardActivity activity = open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // 720 wide against a 360 reference with one minimum column: two columns of 360.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof PaddingItemDecoration);
        // The first item sits 4 in from the left, the space PaddingItemDecoration adds.
        assertEquals(4, recycler.getChildAt(0).getLeft());
    }

    @Test
    public void spanCountIsTheCountWhoseColumnsComeClosestToTheReferenceColumn() {
        MainDashboardActivity activity = open();
        RecyclerView recycler = new RecyclerView(activity);
        // A separate recycler with its own ColumnGridLayoutManager of minimum 2, given a width of
        // 720 so the count comes from that width and not the screen's.
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 2));
        activity.setContentView(recycler, new android.view.ViewGroup.LayoutParams(720, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // The reference column is 360 / 2 = 180: 720 / 4 matches it exactly.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // Leaving the screen and coming back recalculates from the same minimum of 2.
        activity.setContentView(new android.widget.FrameLayout(activity));
        activity.setContentView(recycler, new android.view.ViewGroup.LayoutParams(720, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void shareOffersTheAppAndUpGoesBack() {
        MainDashboardActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text names the app and its package.
        assertEquals("Have a look at Photo Gallery (com.mivorio.dev736739.app830830)", share.getStringExtra(Intent.EXTRA_TEXT));

        // Up (android.R.id.home) must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
