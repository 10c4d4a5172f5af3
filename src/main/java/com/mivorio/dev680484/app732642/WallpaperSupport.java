/*
 * Both quirk checks always answer false, so only runFallback acts: it starts the standard
 * set-wallpaper action, which throws ActivityNotFoundException when no app handles it.
 */
package com.mivorio.dev680484.app732642;

import android.app.Activity;
import android.content.Intent;

/**
 * Device quirks for setting a wallpaper on old devices. No device here needs one.
 */
public final class WallpaperSupport {
   public static boolean isChooserSupported() {
      return false;
   }

   public static boolean hasFallbackHandler() {
      return false;
   }

   // Opens the system wallpaper picker.
   public static void runFallback(Activity activity) {
      activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
   }
}
