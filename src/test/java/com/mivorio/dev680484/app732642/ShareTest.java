/*
 * Tests sharing from both screens: a long press or the share menu item must start a chooser around
 * ACTION_SEND whose stream URI points into FileAssetProvider, and that URI must read back the
 * asset's exact bytes; a URI naming no asset must fail.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
   /**
    * Provider authority with a trailing slash; appending an asset path gives a URI the provider
    * resolves.
    */
   private static final String PROVIDER = "content://com.mivorio.dev680484.app732642.provider.FileAssetProvider/";

   /** The started chooser sends the photo by the provider's URI, and the URI reads the asset's bytes. */
   private static void assertSharedThroughProvider(Activity activity, String photo) throws Exception {
      // getNextStartedActivity removes the intent it returns, so each check consumes one started
      // activity.
      Intent chooser = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("image/jpeg", send.getType());
      Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
      assertEquals(PROVIDER + TestSupport.PHOTOS + photo, stream.toString());
      assertArrayEquals(TestSupport.asset(photo),
            TestSupport.readAll(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
   }

   @Test
   public void indexLongPressSharesThatPhoto() throws Exception {
      Gallery124054 activity = (Gallery124054)TestSupport.launch().get();
      RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
      // Group 3 on the third child: the chosen item must share dinosaur_3.
      TestSupport.pickFromLongPress(activity, grid.getChildAt(2), 3);
      assertSharedThroughProvider(activity, "dinosaur_3.jpg");
   }

   @Test
   public void detailMenuAndLongPressShareTheCurrentPhoto() throws Exception {
      Gallery124054_Content activity = GalleryDetailTest.open(1).get();
      shadowOf(activity).clickMenuItem(R.id.share);
      assertSharedThroughProvider(activity, "dinosaur_2.jpg");
      // The long press is on page 1's photo, the same photo the menu just shared.
      TestSupport.pickFromLongPress(activity, GalleryDetailTest.page(activity, 1).findViewById(R.id.photo), 3);
      assertSharedThroughProvider(activity, "dinosaur_2.jpg");
   }

   @Test(expected = FileNotFoundException.class)
   public void providerRefusesUriNamingNoAsset() throws Exception {
      // No asset has that name, so openFd fails and the provider throws FileNotFoundException.
      RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(PROVIDER + TestSupport.PHOTOS + "missing.jpg"));
   }
}
