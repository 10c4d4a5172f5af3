/*
 * Launches the app as the tests do, waits until each thumbnail has loaded, then draws the window's
 * decor view into a bitmap and writes it out as a PNG.
 */
package com.mivorio.dev680484.app732642;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launcher entry, and saves a picture of its
 * first screen as target/start-screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

   @Test
   public void start() throws Exception {
      Activity activity = TestSupport.launch().get();
      // Without this wait the picture could show cells whose thumbnails have not arrived yet.
      TestSupport.waitForThumbnails(activity);

      View screen = activity.getWindow().getDecorView();
      Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      // NATIVE graphics mode makes this draw produce real pixels.
      screen.draw(new Canvas(picture));
      // The target directory must exist, or FileOutputStream throws FileNotFoundException.
      try(FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
         picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }
}
