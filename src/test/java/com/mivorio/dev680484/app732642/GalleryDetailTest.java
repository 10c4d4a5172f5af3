/*
 * Drives the detail screen through Robolectric: open builds it from an intent carrying
 * index_position, and page reaches a page's view through the pager adapter's fragment references.
 * The tests check the opened page's content and the caption toggle across pages and a recreate.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryDetailTest {

   static ActivityController<Gallery124054_Content> open(int index) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery124054_Content.class).putExtra("index_position", index);
      // setup runs create, start and resume, so the pager and its pages exist on return.
      return Robolectric.buildActivity(Gallery124054_Content.class, intent).setup();
   }

   static View page(Gallery124054_Content activity, int index) {
      return activity.pagerAdapter.fragmentRefs.get(index).get().getView();
   }

   private static int captionVisibility(Gallery124054_Content activity, int index) {
      return page(activity, index).findViewById(R.id.caption).getVisibility();
   }

   @Test
   public void opensAtIndexShowingThatPhotoWithTitleAndCaption() throws Exception {
      Gallery124054_Content activity = open(1).get();
      assertEquals(1, activity.pager.getCurrentItem());
      View page = page(activity, 1);
      assertEquals("Green Grazer", ((TextView)page.findViewById(R.id.title)).getText().toString());
      assertEquals("A green dinosaur in the ferns.", ((TextView)page.findViewById(R.id.caption)).getText().toString());
      ImageView photo = (ImageView)page.findViewById(R.id.photo);
      // The image arrives from the loader's thread, so this waits instead of asserting at once.
      TestSupport.waitUntil(() -> photo.getDrawable() != null);
   }

   @Test
   public void captionsToggleHidesEveryLivePageAndSurvivesRecreate() {
      ActivityController<Gallery124054_Content> controller = open(1);
      shadowOf(controller.get()).clickMenuItem(R.id.captions);
      assertEquals(View.GONE, captionVisibility(controller.get(), 1));
      // Pages 0 and 2 sit next to page 1, so the pager keeps them built; page 2 checks that the
      // toggle reaches a page that is not on screen.
      assertEquals(View.GONE, captionVisibility(controller.get(), 2));

      controller.recreate();
      // After recreate the pages are new views, yet the caption stays hidden.
      assertEquals(View.GONE, captionVisibility(controller.get(), 1));
      shadowOf(controller.get()).clickMenuItem(R.id.captions);
      assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));
      assertEquals(View.VISIBLE, captionVisibility(controller.get(), 0));
   }
}
