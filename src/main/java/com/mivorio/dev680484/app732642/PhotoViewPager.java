/*
 * ViewPager subclass adding only the two constructors, for building in code and for inflation from
 * layout attributes.
 */
package com.mivorio.dev680484.app732642;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
   public PhotoViewPager(Context context) {
      super(context);
   }

   public PhotoViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
