package android.app.wallpaper;

/**
 * Test classpath only: an empty placeholder for this API 36 type. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in a method signature, so without it WallpaperManager cannot
 * even load on SDK 35 (NoClassDefFoundError). A compile SDK 36 android.jar would put it here too.
 */
public final class WallpaperDescription {
}
