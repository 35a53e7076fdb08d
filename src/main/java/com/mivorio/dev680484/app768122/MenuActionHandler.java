/*
 * Handles only the Up item: it finds the screen's index in its own section list, then starts the
 * entry before it, or the app's launch screen for index 0, and closes the current screen.
 */
package com.mivorio.dev680484.app768122;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Options items shared by every screen: Up takes a screen to its parent in its section's
 * hierarchy, and the first screen of a section to the dashboard.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /** The screen's position in getActivityClasses(), matched as package + "." + name, or -1. */
    public static int resolveIndex(MivorioActivity activity) {
        String[] classes = activity.getActivityClasses();
        String className = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // Binary class names are compared, so a nested class must be listed with its $, as in
            // Outer$Inner.
            if (className.equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    public static boolean handle(MivorioActivity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        int index = resolveIndex(activity);
        // A screen not in its own list, such as the dashboard, returns false so the default
        // handling takes Up.
        if (index == -1) {
            return false;
        }
        Intent intent;
        if (index == 0) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        } else {
            intent = new Intent().setClassName(activity,
                    activity.getPackageName() + "." + activity.getActivityClasses()[index - 1]);
        }
        // CLEAR_TOP returns to an existing instance of the target instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
