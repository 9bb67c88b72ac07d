package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35 jar lacks;
 * without it WallpaperManager cannot load under test.
 */
public final class WallpaperDescription {
}
