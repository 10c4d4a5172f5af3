/*
 * Tests the set-as-wallpaper flow on both screens. With storage granted, the photo is copied into
 * the pictures folder under a name not yet used, recorded in MediaStore and offered through an
 * ATTACH_DATA chooser. Without it the app asks with request code 2, shows a rationale dialog first
 * when Android says to, and sets the wallpaper itself when no activity can take the chooser.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
   private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

   private static File copied(String name) {
      // Builds the expected path of a copy under the public pictures directory.
      return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dinosaur Wallpaper/" + name);
   }

   /** An ATTACH_DATA chooser on a MediaStore row has started, and the photo was copied under that name. */
   private static void assertSetAsChooser(Activity activity, String photo, String copy) throws Exception {
      Intent chooser = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      // The attached data must be a MediaStore images row, not a file path.
      assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
      List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
      // The last insert recorded by the shadow resolver must carry the copy's absolute path in its
      // _data column.
      assertEquals(copied(copy).getAbsolutePath(), rows.get(rows.size() - 1).getContentValues().getAsString("_data"));
      // The copy must match the asset byte for byte.
      assertArrayEquals(TestSupport.asset(photo), TestSupport.readAll(new FileInputStream(copied(copy))));
   }

   @Test
   public void indexLongPressCopiesPhotoUnderUniqueNameAndOffersIt() throws Exception {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      Gallery124054 activity = (Gallery124054)TestSupport.launch().get();
      RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
      // Group 1 of the long-press menu leads to the set-as chooser.
      TestSupport.pickFromLongPress(activity, grid.getChildAt(0), 1);
      assertSetAsChooser(activity, "dinosaur_1.jpg", "wallpaper.jpg");
      TestSupport.pickFromLongPress(activity, grid.getChildAt(2), 1);
      // A second copy while wallpaper.jpg exists takes the name wallpaper1.jpg.
      assertSetAsChooser(activity, "dinosaur_3.jpg", "wallpaper1.jpg");
   }

   @Test
   public void detailMenuCopiesPhotoUnderUniqueNameAndOffersIt() throws Exception {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      Gallery124054_Content activity = GalleryDetailTest.open(1).get();
      shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
      assertSetAsChooser(activity, "dinosaur_2.jpg", "wallpaper.jpg");
      TestSupport.pickFromLongPress(activity, GalleryDetailTest.page(activity, 1).findViewById(R.id.photo), 1);
      // Menu and long press on the same page make two copies of dinosaur_2, the second renamed.
      assertSetAsChooser(activity, "dinosaur_2.jpg", "wallpaper1.jpg");
   }

   @Test
   public void detailAsksForStorageAndGoesOnOnlyWhenGranted() throws Exception {
      Gallery124054_Content activity = GalleryDetailTest.open(0).get();
      shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
      // No permission was granted, so the click only requests it, with code 2.
      assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
      // The request also appears as a started activity with this action; taking it here leaves the
      // queue empty for the null check below.
      assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
      activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
      // A denial must start nothing.
      assertNull(shadowOf(activity).getNextStartedActivity());
      activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
      // After the grant the set-as flow runs for page 0's photo, dinosaur_1.
      assertSetAsChooser(activity, "dinosaur_1.jpg", "wallpaper.jpg");
   }

   @Test
   public void rationaleDialogAsksAgainOnlyFromItsPositiveButton() throws Exception {
      // Android now reports that a rationale should be shown, which holds for both screens in the
      // loop.
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
      Activity[] screens = {TestSupport.launch().get(), GalleryDetailTest.open(0).get()};
      for(Activity activity : screens) {
         if(activity instanceof Gallery124054) {
            RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
            TestSupport.pickFromLongPress(activity, grid.getChildAt(0), 1);
         } else {
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
         }
         // The rationale comes first: no request may be made before the dialog is answered.
         assertNull(shadowOf(activity).getLastRequestedPermission());
         AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
         // The negative button must not ask; idle runs any posted click handling before the check.
         dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
         shadowOf(Looper.getMainLooper()).idle();
         assertNull(shadowOf(activity).getLastRequestedPermission());
         // The dismissed dialog is shown again so its positive button can be pressed.
         dialog.show();
         dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
         shadowOf(Looper.getMainLooper()).idle();
         assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
      }
   }

   @Test
   public void withNoChooserHandlerSetsWallpaperDirectlyAndToastsOnChange() throws Exception {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      // checkActivities makes an intent that no activity resolves fail to start, so the chooser
      // has no handler.
      shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
      Gallery124054_Content activity = GalleryDetailTest.open(0).get();
      shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
      // In that case the app sets the wallpaper through WallpaperManager, which the shadow records
      // as the system bitmap.
      assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
      // No toast yet: success is shown only on the change broadcast.
      assertNull(ShadowToast.getTextOfLatestToast());
      activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
      // The receiver for ACTION_WALLPAPER_CHANGED shows the success toast once the looper runs.
      assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
   }
}
