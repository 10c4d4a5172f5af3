/*
 * Shared helpers: launch resolves the launcher activity from the package manager, and waitUntil
 * alternates sleeping and draining the main looper so results from the loader's thread are
 * delivered. waitForThumbnails applies that wait to every grid cell, pickFromLongPress builds a
 * context menu by hand, and readAll and asset return stream bytes for comparison.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests share: starting the app as Android does, waiting for the loader, reading bytes. */
final class TestSupport {
   /**
    * Asset folder of the photos with a trailing slash; file names are appended directly.
    */
   static final String PHOTOS = "Gallery124054/gallery_732642_680484_124054/";

   /** Starts the activity that the manifest names as the launcher entry. */
   static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
      Context context = RuntimeEnvironment.getApplication();
      // Null when the manifest has no launcher entry, which would then fail on the next line.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // asSubclass throws ClassCastException when the named class is not an Activity.
      Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(launcher, intent).setup();
   }

   /** Runs the main looper until the condition holds, while the loader's thread works. */
   static void waitUntil(BooleanSupplier condition) throws InterruptedException {
      // Each call gets its own ten-second limit, checked before every retry.
      long end = System.currentTimeMillis() + 10000;
      while(!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         // Sleeping gives the worker thread time; idle then runs whatever it posted to the main
         // looper.
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
   }

   /** Waits until every thumbnail of the index grid shows its loaded image and no longer waits. */
   static void waitForThumbnails(Activity activity) throws InterruptedException {
      RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
      for(int i = 0; i < grid.getChildCount(); i++) {
         ImageView thumbnail = (ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail);
         waitUntil(() -> thumbnail.getDrawable() != null);
         // A null tag shows the image came from this load and the view stopped waiting.
         assertNull(thumbnail.getTag());
      }
   }

   /** Long-presses the view and picks the item of the given group from the menu it builds. */
   static void pickFromLongPress(Activity activity, View view, int group) {
      ContextMenu menu = new ContextMenuBuilder(activity);
      // createContextMenu asks the registered owner to fill the menu, as a real long press would.
      view.createContextMenu(menu);
      for(int i = 0; i < menu.size(); i++) {
         // Only the first item of the group is picked; finding none throws AssertionError.
         if(menu.getItem(i).getGroupId() == group) {
            activity.onContextItemSelected(menu.getItem(i));
            return;
         }
      }
      throw new AssertionError("no item of group " + group);
   }

   static byte[] readAll(InputStream input) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for(int read; (read = input.read(buffer)) != -1; ) {
         bytes.write(buffer, 0, read);
      }
      // The stream is closed here, so callers hand over ownership of it.
      input.close();
      return bytes.toByteArray();
   }

   static byte[] asset(String name) throws IOException {
      return readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name));
   }
}
