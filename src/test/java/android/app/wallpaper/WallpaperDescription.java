package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 in its methods, and
 * the Android 15 jar it runs on lacks it; without it no test could reach WallpaperManager.
 */
public final class WallpaperDescription {
}
