/*
 * Binds one ImageView to one asset path so that AsyncImageLoader's callback can decide whether the
 * finished image still belongs in that view.
 */
package com.mivorio.dev680484.app732642;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image only while the view still waits for that asset, as its tag says: a recycled
 * view that now shows another asset is left alone.
 */
public class ThumbnailLoadListener implements AsyncImageLoader.LoadListener {
   private final ImageView imageView;
   private final String assetPath;

   public ThumbnailLoadListener(ImageView imageView, String assetPath) {
      this.imageView = imageView;
      this.assetPath = assetPath;
   }

   @Override
   public void onLoaded(BitmapDrawable image) {
      if(this.assetPath.equals(this.imageView.getTag())) {
         this.imageView.setImageDrawable(image);
         // Clearing the tag ends the wait, so a second callback for the same asset finds no match
         // and is ignored.
         this.imageView.setTag(null);
      }
   }
}
