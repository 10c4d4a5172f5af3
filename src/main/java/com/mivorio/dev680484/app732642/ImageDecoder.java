/*
 * Decodes a whole image stream in two passes over one in-memory copy. A bounds-only pass reads the
 * size, then the real pass applies the smallest power-of-two sample size whose divided width and
 * height fit the given limits. The static limits and their getters stand apart from decode, whose
 * parameters of the same names hide them.
 */
package com.mivorio.dev680484.app732642;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images scaled down by a power-of-two sample size, so that they fit a maximum size.
 */
public final class ImageDecoder {
   // The decoder's own limit, used until a maximum size is set.
   private static final int DEFAULT_MAX_SIZE = 1024;
   static int maxWidth = 0;
   static int maxHeight = 0;

   public static boolean isMaxSizeSet() {
      return maxWidth > 0 && maxHeight > 0;
   }

   public static int getMaxWidth() {
      return maxWidth > 0 ? maxWidth : DEFAULT_MAX_SIZE;
   }

   public static int getMaxHeight() {
      return maxHeight > 0 ? maxHeight : DEFAULT_MAX_SIZE;
   }

   /**
    * Returns null when the stream holds no image.
    */
   public static Bitmap decode(InputStream stream, int maxWidth, int maxHeight) throws IOException {
      // The stream is read to its end into memory because it is decoded twice; it is not closed
      // here.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int read;
      while((read = stream.read(buffer)) != -1) {
         bytes.write(buffer, 0, read);
      }

      byte[] data = bytes.toByteArray();
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      int sampleSize = 1;
      // For 300 by 200 within 100 by 100: 300 > 100 gives 2, 150 > 100 gives 4, then 75 and 50
      // fit, so the sample size is 4.
      while(options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
         sampleSize *= 2;
      }

      options.inJustDecodeBounds = false;
      options.inSampleSize = sampleSize;
      return BitmapFactory.decodeByteArray(data, 0, data.length, options);
   }
}
