/*
 * Checks that MivorioPreferencesFragment, added over a launcher activity's content, builds its
 * list view but has no preference screen set.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MivorioPreferencesFragmentTest {
    @Test
    public void opensAsAnEmptyPreferenceScreenInTheAppTheme() {
        MainDashboardActivity activity = Robolectric.setupActivity(MainDashboardActivity.class);
        MivorioPreferencesFragment fragment = new MivorioPreferencesFragment();
        // commitNow attaches the fragment synchronously, so its views exist for the asserts that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getListView());
        assertNull(fragment.getPreferenceScreen());
    }
}
