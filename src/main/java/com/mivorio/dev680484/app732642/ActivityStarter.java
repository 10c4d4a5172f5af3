/*
 * Starts the intent from the given activity, adding no flags and catching nothing.
 */
package com.mivorio.dev680484.app732642;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
   public static void start(Activity activity, Intent intent) {
      activity.startActivity(intent);
   }
}
