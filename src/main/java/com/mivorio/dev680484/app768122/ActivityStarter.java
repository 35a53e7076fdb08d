/*
 * Opens a screen through AdManager's interstitial helper, handing the start over as a pending
 * action that the helper runs at once or after its ad closes.
 */
package com.mivorio.dev680484.app768122;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen after the interstitial, or at once when none shows.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(final Activity activity, final Intent intent) {
        AdManager.interstitial.show(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
