/*
 * Builds one detail page from its arguments bundle and shows the photo through an AsyncImageLoader
 * with a ThumbnailLoadListener. The loader lives in a field, not in the bundle, so newInstance
 * hands it in and onCreateView creates one when it is absent. setCaptionState is the one path that
 * changes caption visibility, and it keeps the bundle in step.
 */
package com.mivorio.dev680484.app732642;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, its title and its caption. The values live in the
 * arguments, so a fragment rebuilt by the pager keeps them.
 */
public class PhotoViewerFragment extends Fragment {
   private static final String ASSET = "asset";
   private static final String TITLE = "title";
   private static final String CAPTION = "caption";
   private static final String CAPTION_STATE = "captionState";
   private AsyncImageLoader loader;
   private TextView captionView;

   public static PhotoViewerFragment newInstance(String asset, String title, String caption, boolean captionState, AsyncImageLoader loader) {
      PhotoViewerFragment fragment = new PhotoViewerFragment();
      Bundle args = new Bundle();
      args.putString(ASSET, asset);
      args.putString(TITLE, title);
      args.putString(CAPTION, caption);
      args.putBoolean(CAPTION_STATE, captionState);
      fragment.setArguments(args);
      // The loader cannot go into the bundle, so a fragment rebuilt from its arguments alone has
      // none.
      fragment.loader = loader;
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
      Bundle args = this.getArguments();
      ((TextView)view.findViewById(R.id.title)).setText(args.getString(TITLE));
      this.captionView = (TextView)view.findViewById(R.id.caption);
      this.captionView.setText(args.getString(CAPTION));
      // The stored state equals itself, so changed is false here; forcing is what applies it to
      // the freshly inflated view.
      this.setCaptionState(args.getBoolean(CAPTION_STATE), true);

      // A fragment rebuilt by the pager after recreation has no loader handed in.
      if(this.loader == null) {
         this.loader = AsyncImageLoader.create(this.getActivity());
      }

      ImageView photo = (ImageView)view.findViewById(R.id.photo);
      String asset = args.getString(ASSET);
      // The tag marks the view as waiting for this asset; the listener sets an image only while
      // the tag still matches.
      photo.setTag(asset);
      BitmapDrawable drawable = this.loader.load(asset, new ThumbnailLoadListener(photo, asset));
      if(drawable != null) {
         photo.setImageDrawable(drawable);
         // An image returned at once is shown now and the tag cleared, so the view no longer
         // counts as waiting.
         photo.setTag(null);
      }

      // The long-press menu is the activity's.
      this.registerForContextMenu(photo);
      return view;
   }

   /**
    * Shows or hides the caption. The view is touched only when the state changes, or when forced.
    */
   public void setCaptionState(boolean captions, boolean forceRefresh) {
      Bundle args = this.getArguments();
      // Compared before the store, so the bundle always ends with the new state; before
      // onCreateView the view is null and only the bundle changes.
      boolean changed = args.getBoolean(CAPTION_STATE) != captions;
      args.putBoolean(CAPTION_STATE, captions);
      if((changed || forceRefresh) && this.captionView != null) {
         this.captionView.setVisibility(captions ? View.VISIBLE : View.GONE);
      }
   }
}
