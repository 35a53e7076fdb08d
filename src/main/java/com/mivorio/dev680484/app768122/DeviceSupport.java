/*
 * Answers device questions through the application from MivorioApplication, so those calls need
 * its onCreate to have run, and builds the share-the-app chooser.
 */
package com.mivorio.dev680484.app768122;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

/**
 * What the device offers the app, and the intent that shares the app itself.
 */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    public static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /** A chooser that sends the app's name and store link as text. */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_text takes the app name and the package name as its two format arguments; the
        // chooser wraps the send intent as EXTRA_INTENT.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
