/*
 * Holds one package-wide static flag, false at start, that isWallpaperDisabled reports.
 */
package com.mivorio.dev680484.app732642;

public final class ShareIntentFactory {
   // The app's switch for the set-as-wallpaper actions; off, so they are offered.
   static boolean wallpaperDisabled = false;

   public static boolean isWallpaperDisabled() {
      return wallpaperDisabled;
   }
}
