/*
 * Single-method callback that receives an int position to open in detail.
 */
package com.mivorio.dev680484.app732642;

public interface OnPhotoClickListener {
   void openPhotoDetail(int position);
}
