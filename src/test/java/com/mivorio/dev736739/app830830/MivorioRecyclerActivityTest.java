/*
 * Tests how the dashboard's recycler takes its layout manager and decoration from type codes,
 * using ConfiguredDashboard, a MainDashboardActivity whose codes and sizes come from the test. The
 * asserts fix the codes: layout 0 is a list, 1 a ColumnGridLayoutManager grid and 2 an
 * AdaptiveGridLayoutManager grid; decoration 0 is none, 1 padding and 2 a divider, and a list
 * accepts only the divider. The last test checks the recycler lets go of its adapter once
 * detached.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MivorioRecyclerActivityTest {
    /** A dashboard that takes its layout and decoration types from the test. */
    public static class ConfiguredDashboard extends MainDashboardActivity {
        /**
         * Static because Robolectric creates the activity itself; values stay set between tests,
         * so open() overwrites both codes each time and stretched is put back at the end of the
         * test that changes it.
         */
        static int layoutType;
        static int decorationType;
        static boolean stretched;

        @Override
        protected boolean isStretched() {
            return stretched;
        }

        @Override
        protected int getLayoutType() {
            return layoutType;
        }

        @Override
        protected int getDecorationType() {
            return decorationType;
        }

        /**
         * Sizes used by the grids: columns 2 to 6, spacing 10, item width 150 to 300.
         */
        @Override
        protected int getMinColumns() {
            return 2;
        }

        @Override
        protected int getMaxColumns() {
            return 6;
        }

        @Override
        protected int getItemSpacing() {
            return 10;
        }

        @Override
        protected float getItemMinWidth() {
            return 150;
        }

        @Override
        protected float getItemMaxWidth() {
            return 300;
        }
    }

    private RecyclerView open(int layoutType, int decorationType) {
        ConfiguredDashboard.layoutType = layoutType;
        ConfiguredDashboard.decorationType = decorationType;
        ConfiguredDashboard activity = Robolectric.setupActivity(ConfiguredDashboard.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void aListTakesOnlyTheDivider() {
        RecyclerView list = open(0, 2);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);
        assertEquals(0, open(0, 1).getItemDecorationCount());
    }

    @Test
    public void aFixedGridTakesEitherDecoration() {
        RecyclerView grid = open(1, 2);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertTrue(grid.getItemDecorationAt(0) instanceof DividerItemDecoration);
        assertEquals(0, open(1, 0).getItemDecorationCount());
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void anAdaptiveGridFitsItsColumnsBetweenTheItemWidths() {
        // 1000 wide, items 150 to 300 with 10 between them: 4 to 6 columns.
        RecyclerView grid = open(2, 1);
        assertTrue(grid.getItemDecorationAt(0) instanceof PaddingItemDecoration);
        assertTrue(grid.getLayoutManager() instanceof AdaptiveGridLayoutManager);
        // Not stretched gives 6, the top of the 4 to 6 range; stretched gives 4, the bottom.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ConfiguredDashboard.stretched = true;
        assertEquals(4, ((GridLayoutManager) open(2, 1).getLayoutManager()).getSpanCount());
        ConfiguredDashboard.stretched = false;
    }

    @Test
    public void theRecyclerDropsItsAdapterWhenDetached() {
        RecyclerView recycler = open(1, 1);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the recycler from its parent detaches it, which must have cleared its adapter.
        assertNull(recycler.getAdapter());
    }
}
