package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainDashboardActivityTest {
    @Test
    public void launcherListsTheGalleryAndATapOpensIt() {
        MainDashboardActivity activity = Robolectric.setupActivity(MainDashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertEquals(1, recycler.getChildCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Gallery", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery161094.class.getName(), started.getComponent().getClassName());
    }
}
