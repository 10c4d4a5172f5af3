/*
 * Returns the display's longer side in pixels from the system-wide metrics: a 1080 by 1920 screen
 * gives 1920.
 */
package com.mivorio.dev680484.app732642;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DeviceDisplay {
   // The longer side of the display, in pixels.
   public static int getImageSize() {
      DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
      return Math.max(metrics.widthPixels, metrics.heightPixels);
   }
}
