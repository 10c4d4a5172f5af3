/*
 * Gives every grid item the same inset on all four sides, so neighbouring items end up twice the
 * spacing apart.
 */
package com.mivorio.dev680484.app732642;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
   private final int spacing;

   public SpacingItemDecoration(Context context, float dp) {
      // Converts dp to pixels and truncates: 4 dp at density 2.0 gives 8, and 2.5 dp at 1.5 gives
      // 3.
      this.spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
   }
}
