package com.mivorio.dev680484.app768122;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherShowsSectionGridAndOpensGallery() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        MivorioActivity dashboard = (MivorioActivity) Robolectric.buildActivity(
                MainDashboardActivity.class, launch).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(1, grid.getChildCount());
        TextView entry = (TextView) grid.getChildAt(0);
        assertEquals("Gallery", entry.getText().toString());
        entry.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery135334.class.getName(), next.getComponent().getClassName());
    }
}
