/*
 * Stand-in for an Android 16 (SDK 36) class that Robolectric 4.18.1's ShadowWallpaperManager
 * names and android-all 15 lacks; without it setWallpaper throws NoClassDefFoundError under
 * Robolectric. It is empty: nothing in the app uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
