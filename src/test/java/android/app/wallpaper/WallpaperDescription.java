// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 (API 36) class in its methods.
// The SDK 35 runtime that the tests run on lacks it, and without it WallpaperManager can't load
// under the host. Nothing in the app or the shadow's SDK 35 paths uses it: it is an empty name.
package android.app.wallpaper;

/**
 * Final with no members; only a class of this package and name has to be present for loading.
 */
public final class WallpaperDescription {
}
