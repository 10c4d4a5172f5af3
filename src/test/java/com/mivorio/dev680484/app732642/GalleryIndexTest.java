/*
 * Tests the index screen and its image pipeline: launch shows three thumbnails, a tap starts the
 * detail activity at that index, the loader answers every request under heavy and timing-sensitive
 * load, the decoder samples down by four, and the listener leaves alone a view waiting for another
 * asset.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

   @Test
   public void launcherShowsTitleAndGridOfLoadedThumbnails() throws Exception {
      Gallery124054 activity = (Gallery124054)TestSupport.launch().get();
      assertEquals("Dinosaur Wallpaper", activity.getTitle().toString());
      RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
      assertEquals(3, grid.getChildCount());
      TestSupport.waitForThumbnails(activity);
   }

   @Test
   public void tapOnSecondThumbnailOpensDetailAtThatIndex() throws Exception {
      Gallery124054 activity = (Gallery124054)TestSupport.launch().get();
      ((RecyclerView)activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(Gallery124054_Content.class.getName(), started.getComponent().getClassName());
      // The default of -1 makes an absent extra fail the check instead of reading as index 0.
      assertEquals(1, started.getIntExtra("index_position", -1));
   }

   @Test
   public void loaderAnswersEveryRequestWhileItsWorkerRuns() throws Exception {
      // Bursts from this thread while the worker takes requests off the same queue.
      for(int round = 0; round < 40; round++) {
         AsyncImageLoader loader = AsyncImageLoader.create(RuntimeEnvironment.getApplication());
         AtomicInteger answered = new AtomicInteger();
         for(int i = 0; i < 3000; i++) {
            // i % 3 cycles through dinosaur_1, 2 and 3, so most requests repeat an asset already
            // asked for.
            String asset = TestSupport.PHOTOS + "dinosaur_" + (1 + i % 3) + ".jpg";
            // A request is answered either by a drawable returned at once or by one later
            // callback, so the count reaches 3000 only when no request is lost.
            if(loader.load(asset, image -> answered.incrementAndGet()) != null) {
               answered.incrementAndGet();
            }
         }
         TestSupport.waitUntil(() -> answered.get() == 3000);
      }
      // A request made as soon as the worker has posted its last result, before its thread ends.
      for(int round = 0; round < 60; round++) {
         AsyncImageLoader loader = AsyncImageLoader.create(RuntimeEnvironment.getApplication());
         AtomicInteger answered = new AtomicInteger();
         loader.load(TestSupport.PHOTOS + "dinosaur_1.jpg", image -> answered.incrementAndGet());
         long end = System.currentTimeMillis() + 10000;
         // Spins without sleeping until the worker posts to the main looper, so the second load
         // follows its last result as closely as possible.
         while(shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
         }
         loader.load(TestSupport.PHOTOS + "dinosaur_2.jpg", image -> answered.incrementAndGet());
         // Two answers show that the request made while the worker was winding down was still
         // taken.
         TestSupport.waitUntil(() -> answered.get() == 2);
      }
   }

   @Test
   public void decoderSamplesLargeImageDownByPowerOfTwo() throws Exception {
      // The photo is 300x200: half is still wider than 100, a quarter fits.
      Bitmap bitmap = ImageDecoder.decode(RuntimeEnvironment.getApplication().getAssets()
            .open(TestSupport.PHOTOS + "dinosaur_1.jpg"), 100, 100);
      // 300 / 4 and 200 / 4; a sample size of 2 would leave 150, still wider than 100.
      assertEquals(75, bitmap.getWidth());
      assertEquals(50, bitmap.getHeight());
   }

   @Test
   public void thumbnailListenerLeavesViewWaitingForAnotherAsset() {
      ImageView view = new ImageView(RuntimeEnvironment.getApplication());
      view.setTag("other.jpg");
      new ThumbnailLoadListener(view, "dinosaur_1.jpg").onLoaded(new BitmapDrawable());
      assertNull(view.getDrawable());
      // assertSame proves the tag object itself was left in place, not replaced by an equal
      // string.
      assertSame("other.jpg", view.getTag());
   }
}
