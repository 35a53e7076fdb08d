// Stand-in for the Android 16 class of this name. Robolectric 4.18.1's wallpaper shadow names it
// in its methods, and the SDK 35 that the host runs lacks it, so WallpaperManager could not load.
// Nothing calls it on SDK 35.
package android.app.wallpaper;

/**
 * Has no members and is not Parcelable here, unlike the Android class.
 */
public final class WallpaperDescription {
}
