/*
 * Base activity whose onCreate applies a theme and finishes the screen when the subclass reports
 * no licence; layout and title are applied only when a subclass calls initViews. Every resume
 * calls loadAds, which does nothing here, unless a subclass makes isAdSupported return false.
 */
package com.mivorio.dev680484.app732642;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: theme, licence check, layout and title, and the ads hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {

   public static class Helper {
      /**
       * Key "none" means no licence is configured. Any other key needs a licence server, and this
       * app has none, so it is refused.
       */
      public boolean check(Activity activity, String key) {
         return "none".equals(key);
      }
   }

   public abstract String[] getActivityClasses();

   protected abstract String getActivityTitle();

   protected abstract boolean isLicensed();

   protected abstract void setLayout();

   protected boolean isAdSupported() {
      return true;
   }

   protected boolean isDetailActivity() {
      return false;
   }

   protected int getThemeStyle() {
      return this.isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The theme is set before super.onCreate, since views built afterwards take the theme in
      // force at that point.
      this.setTheme(this.getThemeStyle());
      super.onCreate(savedInstanceState);
      if(!this.isLicensed()) {
         // finish does not end this method, so a subclass's code after super.onCreate still runs.
         this.finish();
      }
   }

   protected void initViews() {
      this.setLayout();
      this.setTitle(this.getActivityTitle());
   }

   public void loadAds() {
   }

   @Override
   protected void onResume() {
      super.onResume();
      if(this.isAdSupported()) {
         this.loadAds();
      }
   }
}
