package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures, so
 * WallpaperManager fails to load on SDK 35 without it. The shadow's SDK 35 methods never use it.
 */
public final class WallpaperDescription {
}
