// Stand-in for the ad network's SDK, which this build does not have: it shows no ads, and leaves
// the ad layout empty and hidden.
package com.mivorio.dev680484.app732642;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {
   public static void loadBanner(Activity activity, LinearLayout layout) {
      hide(layout);
   }

   public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
      hide(layout);
   }

   private static void hide(LinearLayout layout) {
      if(layout != null) {
         layout.removeAllViews();
         layout.setVisibility(View.GONE);
      }
   }
}
