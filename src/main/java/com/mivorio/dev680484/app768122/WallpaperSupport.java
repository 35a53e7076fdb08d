/*
 * Asks the package manager which wallpaper intents some app answers and opens the system picker;
 * the checks need MivorioApplication to have been created.
 */
package com.mivorio.dev680484.app768122;

import android.app.Activity;
import android.content.Intent;

/**
 * Ways to set a wallpaper besides WallpaperManager: a "set as" chooser, or the system's wallpaper
 * pickers when no app takes the image.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** Some app takes an image through ATTACH_DATA. */
    public static boolean isChooserSupported() {
        // resolveActivity gives null when no activity matches the action and image type.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /** Some wallpaper picker answers SET_WALLPAPER. */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing answers, so check
        // hasFallback first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
