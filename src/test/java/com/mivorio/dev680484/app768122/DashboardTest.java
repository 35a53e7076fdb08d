/*
 * Robolectric tests of the dashboard and screen base: the section grid and its tap, the share
 * menu, the bar and banner flags, Up through the section list, the gate, the viewer's theme
 * choice, the grid's column count on phone and tablet, and a checkbox preference's title wrapping.
 * Small nested subclasses flip one flag or list each to reach the other branches.
 */
package com.mivorio.dev680484.app768122;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Both flags off: the bar must be hidden and the ad slot left empty.
     */
    public static class HiddenBarDashboard extends DashboardActivity {
        protected boolean shouldHideActionBar() {
            return true;
        }

        protected boolean shouldShowAd() {
            return false;
        }
    }

    /**
     * Lists itself second so its index resolves to 1; the entry uses the binary name with $, which
     * resolveIndex compares against package + "." + name.
     */
    public static class ListedDashboard extends MainDashboardActivity {
        public String[] getActivityNames() {
            return new String[]{"Gallery135334", "DashboardTest$ListedDashboard"};
        }
    }

    /**
     * Any key but "none" fails the gate, so this screen finishes in onCreate.
     */
    public static class LockedDashboard extends MainDashboardActivity {
        protected boolean checkActivityGate() {
            return new MivorioActivity.ActivityGate().isAllowed(this, "unlock_key");
        }
    }

    private static Intent launchIntent() {
        // The app's launcher entry, used both to start the dashboard and as the expected target of
        // Up from a section's first screen.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherShowsSectionGridAndOpensGallery() {
        Intent launch = launchIntent();
        assertNotNull(launch);
        MivorioActivity dashboard = (MivorioActivity) Robolectric.buildActivity(
                MainDashboardActivity.class, launch).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        // One section is listed, so one entry is laid out; its text is the manifest label, not the
        // class name.
        assertEquals(1, grid.getChildCount());
        TextView entry = (TextView) grid.getChildAt(0);
        assertEquals("Gallery", entry.getText().toString());
        // The click goes through ActivityStarter; the test expects the default helper to let the
        // start through at once and only once.
        entry.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery135334.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Detached from its window, the grid lets go of its adapter.
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Removing the grid from its parent detaches it from the window, after which its adapter
        // must be null.
        assertNull(grid.getAdapter());
    }

    @Test
    public void optionsMenuSharesTheAppAndPassesOtherItemsOn() {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        Menu menu = shadowOf(dashboard).getOptionsMenu();
        // The share item must come with an icon; tapping it starts a chooser whose wrapped send
        // intent carries the package name.
        assertNotNull(menu.findItem(R.id.share).getIcon());
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.mivorio.dev680484.app768122"));
        // The dashboard is the top of the hierarchy: Up goes nowhere.
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        // resolveIndex gives -1 for the dashboard, so the handler returns false; nothing starts
        // and the screen stays.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void flagsHideTheBarOrResolveTheIndexAndLoadTheBanner() {
        MainDashboardActivity shown = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        assertTrue(shown.getSupportActionBar().isShowing());
        // -1 because MainDashboardActivity is not among the listed section names.
        assertEquals(-1, shown.dashboardIndex);
        assertTrue(((LinearLayout) shown.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof PlainBanner);

        assertEquals(1, Robolectric.buildActivity(ListedDashboard.class).setup().get().dashboardIndex);

        HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        assertFalse(hidden.getSupportActionBar().isShowing());
        // With shouldShowAd false the slot exists but holds no banner.
        assertEquals(0, ((LinearLayout) hidden.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void upGoesToTheParentScreenAndFromTheFirstToTheDashboard() {
        Gallery135334_Content viewer = Robolectric.buildActivity(Gallery135334_Content.class).setup().get();
        // Index 1 in the viewer's section list, so Up goes to entry 0, Gallery135334, with
        // CLEAR_TOP, and the viewer finishes.
        assertEquals(1, MenuActionHandler.resolveIndex(viewer));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery135334.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());

        Gallery135334 index = Robolectric.buildActivity(Gallery135334.class).setup().get();
        // Index 0 is the section's first screen, so Up builds the app's launch intent instead.
        assertEquals(0, MenuActionHandler.resolveIndex(index));
        shadowOf(index).clickMenuItem(android.R.id.home);
        up = shadowOf(index).getNextStartedActivity();
        assertEquals(launchIntent().getComponent(), up.getComponent());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void gateOpensOnlyWithTheKeyNone() {
        // The dashboard's gate asks with "none" and stays open; LockedDashboard asks with another
        // key and is finishing after setup.
        assertFalse(Robolectric.buildActivity(MainDashboardActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(LockedDashboard.class).setup().get().isFinishing());
    }

    @Test
    public void viewerPinsAnUnpinnedThemeAndOtherScreensKeepTheirs() throws Exception {
        // The viewer's theme must be the pinned no-image style, while the gallery keeps AppTheme.
        assertEquals(R.style.DetailOverrides_PinnedNoImage,
                Robolectric.buildActivity(Gallery135334_Content.class).setup().get().getThemeResource());
        assertEquals(R.style.AppTheme, Robolectric.buildActivity(Gallery135334.class).setup().get().getThemeResource());

        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), Gallery135334_Content.class), 0);
        // Rewrites the viewer's manifest theme to the unpinned background-image style; the viewer
        // must then report the pinned counterpart.
        info.theme = R.style.DetailOverrides_UnpinnedWithBackgroundImage;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage,
                Robolectric.buildActivity(Gallery135334_Content.class).setup().get().getThemeResource());
    }

    /**
     * Builds a fresh grid asking for 3 columns, adds it 1280px wide to a dashboard's content, runs
     * the main looper so layout happens, and returns the span count the manager settled on.
     */
    private static int spanCountInA1280pxWideGrid() {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(dashboard);
        grid.setLayoutManager(new ColumnGridLayoutManager(dashboard, 3));
        FrameLayout content = dashboard.findViewById(android.R.id.content);
        content.addView(grid, new FrameLayout.LayoutParams(1280, 400));
        // Layout is posted to the main looper; idling runs it so the manager has measured the
        // width.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-mdpi")
    public void tabletPicksTheColumnCountClosestToAThirdOfTheScreen() {
        // On this 960dp-wide mdpi tablet the test expects 4 columns from a 3-column request.
        assertEquals(4, spanCountInA1280pxWideGrid());
    }

    @Test
    public void phoneKeepsTheTargetColumnCount() {
        // With the default phone qualifiers the requested 3 is kept.
        assertEquals(3, spanCountInA1280pxWideGrid());
    }

    @Test
    public void checkboxPreferenceTitleWrapsInAPreferenceScreen() {
        MainDashboardActivity context = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        // A title long enough to need wrapping; only binding inside a PreferenceScreen must turn
        // single-line off.
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need more than one line on a phone screen");
        screen.addPreference(preference);
        PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(screen);
        PreferenceViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        // Freshly created, the holder's title is single-line; onBindViewHolder must switch it to
        // wrapping.
        assertTrue(title.isSingleLine());
        adapter.onBindViewHolder(holder, 0);
        assertFalse(title.isSingleLine());
    }
}
