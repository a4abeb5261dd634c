package android.app.wallpaper;

/**
 * Stand-in for the API 36 class that Robolectric's ShadowWallpaperManager names in its methods;
 * the SDK 35 runtime lacks it, so WallpaperManager could not load under Robolectric without it.
 */
public final class WallpaperDescription {
}
