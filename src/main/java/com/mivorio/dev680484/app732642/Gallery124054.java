/*
 * Shows bundled photo assets as a grid of square thumbnails, opens a detail screen on tap, and
 * offers set-as-wallpaper and share actions from a long-press context menu. The view holder puts
 * the adapter position in each menu item's id, and onContextItemSelected reads it back. The
 * wallpaper action first needs storage write permission: selectedPosition keeps the photo across
 * the permission request so onRequestPermissionsResult can resume it. applyWallpaper copies the
 * asset into a public Pictures folder, finds or creates its MediaStore row and launches a "Set as"
 * chooser, or sets the wallpaper directly. The wallpaperRequested flag is shared with an inner
 * receiver, registered in onCreate and unregistered in onDestroy, that shows a success toast when
 * a wallpaper change arrives.
 */
package com.mivorio.dev680484.app732642;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery124054 extends MivorioActivity implements OnPhotoClickListener {
   protected RecyclerView.LayoutManager layoutManager;
   protected RecyclerView recyclerView;
   /**
    * -1 means not yet known; onCreate fetches it from OptionsMenuHandler only while it is still
    * -1.
    */
   int sourceId = -1;
   /**
    * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
    * exists.
    */
   private final BroadcastReceiver wallpaperReceiver = new Gallery124054.WallpaperReceiver();
   /**
    * Static, read by the view holder to decide whether the share menu item is added.
    */
   private static boolean shareEnabled = true;
   private static MivorioActivity.Helper helper = new MivorioActivity.Helper();
   private int selectedIndex = -1;
   /**
    * Adapter position of the photo chosen for wallpaper, kept so the permission result callback
    * can apply the same photo.
    */
   private int selectedPosition;
   /**
    * Set true just before a direct setStream call and cleared on failure or by the receiver after
    * it shows the success toast.
    */
   private boolean wallpaperRequested = false;
   private int thumbSize = 0;
   private int spanCount = 0;
   PhotoAdapter photoAdapter;
   /**
    * Assigned once in the static initializer at class load.
    */
   private static boolean wallpaperEnabled;
   /**
    * 1 selects a grid with spacing; 0 and any other value select a plain vertical list.
    */
   private int layoutType = 1;
   /**
    * Set to 2 before asking for storage permission; the rationale dialog reuses it as the request
    * code.
    */
   int pendingPermissionRequest;

   private Uri copyAssetToGallery(int position, boolean asWallpaper) {
      String assetPath = this.getPhotoPath(position);
      File targetFile = null;
      if(assetPath != "") {
         Uri assetUri = Uri.parse(assetPath);
         if(assetUri != null) {
            String baseName = assetUri.getLastPathSegment();
            // Keeps the dot, so "dino.png" gives ".png".
            String extension = baseName.substring(baseName.lastIndexOf("."));
            if(asWallpaper) {
               if(baseName != null && !"".equals(baseName)) {
                  extension = baseName.substring(baseName.lastIndexOf("."));
                  baseName = "wallpaper";
               } else {
                  baseName = "wallpaper";
                  extension = ".jpg";
               }
            } else if(baseName == null || "".equals(baseName)) {
               baseName = "image";
               extension = ".jpg";
            }

            File directory;
            // Before API 8 the public Pictures directory has no lookup call, so the same path is
            // built by hand from the external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dinosaur Wallpaper");
            } else {
               directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
            }

            // Creates the folder on first use so the copy has somewhere to land.
            if(!directory.exists()) {
               directory.mkdirs();
            }

            String targetPath = directory.getAbsolutePath();
            if(targetPath != null) {
               targetPath = uniqueFileUri(targetPath, baseName, extension);
            }

            Uri targetUri;
            if(targetPath != null) {
               targetUri = Uri.parse(targetPath);
               if(targetUri != null) {
                  targetFile = new File(targetUri.getPath());
               }
            } else {
               targetUri = null;
            }

            if(targetFile != null) {
               try {
                  copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                  // Asks the media scanner to index the new file, so MediaStore can later find it
                  // by path in applyWallpaper.
                  this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
               } catch (IOException e) {
                  e.printStackTrace();
                  // A partial copy is removed, so the caller finds no file.
                  targetFile.delete();
               }
            }

            return targetUri;
         }
      }
      return null;
   }

   // Appends a counter to the name until no file with that name exists in the directory.
   private static String uniqueFileUri(String directory, String baseName, String extension) {
      String fileName = baseName + extension;
      File file = new File(directory, fileName);
      int counter = 0;
      while(file.exists()) {
         counter++;
         fileName = baseName + counter + extension;
         file = new File(directory, fileName);
      }

      return "file://" + directory + File.separator + fileName;
   }

   /**
    * Streams the asset into the file through an 8 KB buffer; errors are logged and rethrown so the
    * caller can remove the partial file.
    */
   private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
      InputStream input = null;
      OutputStream output = null;
      try {
         byte[] buffer = new byte[8192];
         input = new BufferedInputStream(descriptor.createInputStream());
         output = new BufferedOutputStream(new FileOutputStream(file));
         // read returns -1 at end of stream; each pass writes exactly the bytes read, so a short
         // final read is copied correctly.
         while(true) {
            int read = input.read(buffer);
            if(read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if(input != null) {
               input.close();
            }

            if(output != null) {
               output.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   /**
    * Looks up the full-size file name at the same index the adapter uses in its thumbnail array,
    * so both arrays must list photos in the same order; position must be inside the array.
    */
   private String getPhotoPath(int position) {
      String[] photoFiles = this.getResources().getStringArray(R.array.Gallery124054_photo_files);
      if(photoFiles[position] != "") {
         return "Gallery124054/gallery_732642_680484_124054/" + photoFiles[position];
      }

      return "";
   }

   /**
    * Has two routes. Before Gingerbread, when WallpaperSupport reports no chooser support, it
    * streams the asset straight into WallpaperManager. Otherwise it copies the asset to the
    * gallery, gets a MediaStore content Uri for the copy and starts a "Set as" chooser, setting
    * the wallpaper directly only when no chooser activity exists and there is no fallback handler.
    */
   private void applyWallpaper(int position) {
      if(wallpaperEnabled) {
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
               try {
                  // Set before setStream so the WALLPAPER_CHANGED broadcast that the call causes
                  // finds the flag and shows the success toast.
                  this.wallpaperRequested = true;
                  InputStream stream = this.getResources().getAssets().open(assetPath);
                  WallpaperManager.getInstance(this).setStream(stream);
                  stream.close();
                  return;
               } catch (IOException e) {
                  this.wallpaperRequested = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
               }
            }
            return;
         }

         if(wallpaperEnabled) {
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
               // wallpaperEnabled is true on this path, so the copy is saved under the "wallpaper"
               // base name.
               Uri fileUri = this.copyAssetToGallery(position, wallpaperEnabled);
               File file = new File(fileUri.getPath());
               String absolutePath = file.getAbsolutePath();
               // Looks for an existing MediaStore row whose _data column equals the copy's path;
               // the scan broadcast may not have finished yet, so the row can be missing.
               Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
               Uri contentUri;
               if(cursor != null && cursor.moveToFirst()) {
                  // Builds the content Uri by appending the row id to the external images Uri.
                  int id = cursor.getInt(cursor.getColumnIndex("_id"));
                  contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
               } else if(file.exists()) {
                  ContentValues values = new ContentValues();
                  values.put("_data", absolutePath);
                  contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
               } else {
                  // Without a content Uri nothing is launched and no message is shown.
                  contentUri = null;
               }

               if(cursor != null) {
                  cursor.close();
               }

               if(contentUri != null) {
                  // ATTACH_DATA is the "Set as" action; the type and the "mimeType" extra both
                  // tell handlers the data is an image.
                  Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                  attachIntent.setDataAndType(contentUri, "image/*");
                  attachIntent.putExtra("mimeType", "image/*");
                  // Grants the receiving app read and write permission on the content URI.
                  attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                  // The chooser is started as a new task.
                  chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  try {
                     this.startActivity(chooser);
                     return;
                  } catch (ActivityNotFoundException e) {
                     // When no activity can take the chooser, a fallback handler, if
                     // WallpaperSupport has one, runs before the direct WallpaperManager route is
                     // tried.
                     if(WallpaperSupport.hasFallbackHandler()) {
                        WallpaperSupport.runFallback(this);
                        return;
                     }

                     // No app handles the chooser: set the wallpaper directly.
                     try {
                        if(assetPath != "") {
                           try {
                              this.wallpaperRequested = true;
                              InputStream stream = this.getResources().getAssets().open(assetPath);
                              WallpaperManager.getInstance(this).setStream(stream);
                              stream.close();
                              return;
                           } catch (IOException ioException) {
                              this.wallpaperRequested = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                              return;
                           }
                        }
                        return;
                     } catch (NullPointerException nullPointerException) {
                        return;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public final void openPhotoDetail(int position) {
      try {
         Intent intent = new Intent(this, Class.forName("com.mivorio.dev680484.app732642.Gallery124054_Content"));
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("index_position", position);
         ActivityStarter.start(this, intent);
      } catch (ClassNotFoundException e) {
      }

   }

   @Override
   protected final boolean isAdSupported() {
      return false;
   }

   @Override
   public final String[] getActivityClasses() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected final String getActivityTitle() {
      return this.getString(R.string.Gallery124054_activity_title);
   }

   @Override
   protected final boolean isLicensed() {
      // Delegates to the shared static helper, passing "none".
      return helper.check(this, "none");
   }

   @Override
   protected final void setLayout() {
      this.setContentView(R.layout.photo_index_main);
   }

   @Override
   public final void loadAds() {
      super.loadAds();
      // Puts a banner into contentAdLayout after the base class's ad setup.
      AdManager.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      int position = item.getItemId();
      if(position != -1) {
         switch(item.getGroupId()) {
         case 1:
            if(wallpaperEnabled) {
               // 2 matches the request code that onRequestPermissionsResult checks before applying
               // the wallpaper.
               this.pendingPermissionRequest = 2;
               this.selectedPosition = position;
               // Write permission is checked because the wallpaper route copies the asset into
               // public external storage.
               if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                  // True when the user has denied before, so the reason is shown in a dialog
                  // before asking again.
                  if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                     String message = this.getString(R.string.file_save_permission_request);
                     DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                           switch(which) {
                           // The positive button re-requests the permission. The negative button
                           // drops the action with no message.
                           case DialogInterface.BUTTON_POSITIVE:
                              ActivityCompat.requestPermissions(Gallery124054.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery124054.this.pendingPermissionRequest);
                              return;
                           case DialogInterface.BUTTON_NEGATIVE:
                              return;
                           default:
                           }
                        }
                     };
                     (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                     return true;
                  }

                  // The result comes back in onRequestPermissionsResult, which applies the
                  // wallpaper for selectedPosition when permission is granted.
                  ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                  return true;
               }

               // Permission is already granted, so the wallpaper is applied without waiting for a
               // callback.
               this.applyWallpaper(this.selectedPosition);
            }
            break;
         case 2:
            break;
         case 3:
            if(shareEnabled) {
               Intent chooser;
               // The labeled block leaves chooser null when sharing is off or the asset path is
               // empty, so no chooser is started.
               buildChooser: {
                  if(shareEnabled) {
                     Intent sendIntent = new Intent("android.intent.action.SEND");
                     sendIntent.setType("image/jpeg");
                     String assetPath = this.getPhotoPath(position);
                     if(assetPath != "") {
                        // Shares the asset through the app's FileAssetProvider content Uri instead
                        // of copying it, so no storage permission is requested here.
                        sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev680484.app732642.provider.FileAssetProvider/" + assetPath));
                        chooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                        break buildChooser;
                     }
                  }

                  chooser = null;
               }

               if(chooser != null) {
                  this.startActivity(chooser);
                  return true;
               }
            }
            break;
         default:
            return super.onContextItemSelected(item);
         }

         return true;
      }

      return super.onContextItemSelected(item);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
      this.registerReceiver(this.wallpaperReceiver, filter);
      if(this.sourceId == -1) {
         this.sourceId = OptionsMenuHandler.getSourceId(this);
      }

      this.initViews();
      this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
      if(this.recyclerView != null) {
         Display display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
         // Starts from a third of the shorter side. For a 1000x1920 display: min(333, 640) = 333,
         // and 1000 / 333 = 3 columns.
         this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
         this.spanCount = display.getWidth() / this.thumbSize;
         // Rounds the column count up when the division left a remainder; for 1000x1920, 3 <
         // 3.003, so it becomes 4.
         if(this.spanCount < (double)display.getWidth() / this.thumbSize) {
            ++this.spanCount;
         }

         // Recomputes the size so the columns fill the width: 1000 / 4 = 250 pixels per thumbnail.
         // On 1080x1920 it stays 3 columns of 360.
         this.thumbSize = display.getWidth() / this.spanCount;
         this.recyclerView.setHasFixedSize(true);
         // GridLayoutManager extends LinearLayoutManager, so one variable holds either choice.
         LinearLayoutManager manager;
         switch(this.layoutType) {
         case 0:
            manager = new LinearLayoutManager(this);
            break;
         case 1:
            manager = new GridLayoutManager(this, this.spanCount);
            break;
         default:
            manager = new LinearLayoutManager(this);
         }

         this.layoutManager = manager;
         this.recyclerView.setLayoutManager(this.layoutManager);
         this.photoAdapter = new PhotoAdapter(this, this.thumbSize, this);
         if(this.layoutType == 1) {
            // Spacing between cells is added only in grid mode.
            this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
         }

         this.recyclerView.setAdapter(this.photoAdapter);
      }

      AdManager.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver after the
      // activity is gone.
      this.unregisterReceiver(this.wallpaperReceiver);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Code 2 is the storage request made for the wallpaper action; other codes go to the base
      // class. Denial or an empty result array does nothing.
      if(requestCode != 2) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      } else {
         if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(this.selectedPosition);
            return;
         }
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   static {
      // Evaluated once at class load; view holders read it to decide whether to offer the
      // wallpaper item.
      wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();
   }

   /**
    * Non-static, so it reads the activity's flag. Any wallpaper change triggers the broadcast, but
    * the toast only appears when this activity set the flag.
    */
   private final class WallpaperReceiver extends BroadcastReceiver {
      private WallpaperReceiver() {
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         if(Gallery124054.this.wallpaperRequested) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Gallery124054.this.wallpaperRequested = false;
         }

      }
   }

   /**
    * Binds thumbnails listed in the photo index array; the item count is that array's length.
    */
   public static final class PhotoAdapter extends RecyclerView.Adapter {
      private final LayoutInflater inflater;
      String[] photoNames;
      Resources resources;
      private AsyncImageLoader imageLoader = null;
      private OnPhotoClickListener clickListener;
      int photoArrayId;
      private int thumbSize;

      public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
         this.photoArrayId = R.array.Gallery124054_photo_index_files;
         this.inflater = LayoutInflater.from(context);
         this.imageLoader = AsyncImageLoader.create(context);
         this.resources = context.getResources();
         this.photoNames = this.resources.getStringArray(this.photoArrayId);
         this.thumbSize = thumbSize;
         this.clickListener = clickListener;
      }

      @Override
      public final int getItemCount() {
         return this.photoNames.length;
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         PhotoAdapter.PhotoViewHolder photoHolder = (PhotoAdapter.PhotoViewHolder)holder;
         if(photoHolder != null && photoHolder.thumbnail != null) {
            String assetPath = "Gallery124054/gallery_732642_680484_124054/" + this.photoNames[position];
            ThumbnailLoadListener listener = new ThumbnailLoadListener(photoHolder.thumbnail, assetPath);
            // The tag records which asset path this view is waiting for. A drawable the loader
            // returns at once is set directly and the tag cleared; otherwise the listener gets the
            // image later.
            photoHolder.thumbnail.setTag(assetPath);
            BitmapDrawable drawable = this.imageLoader.load(assetPath, listener);
            if(drawable != null) {
               photoHolder.thumbnail.setImageDrawable(drawable);
               photoHolder.thumbnail.setTag(null);
            }

         }
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
         return new PhotoAdapter.PhotoViewHolder(view, this.thumbSize, this.clickListener);
      }

      /**
       * Opens the detail screen on tap. The context menu listener is attached only when wallpaper
       * or sharing is enabled, so with both off a long press shows no menu.
       */
      public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;
         private OnPhotoClickListener clickListener;

         public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            view.setOnClickListener(this);
            if(Gallery124054.wallpaperEnabled || Gallery124054.shareEnabled) {
               view.setOnCreateContextMenuListener(this);
            }

            this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
            if(this.thumbnail != null) {
               // Forces each thumbnail to a thumbSize square, matching the column width computed
               // in onCreate.
               this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

         }

         @Override
         public final void onClick(View view) {
            if(this.clickListener != null) {
               int position = this.getAdapterPosition();
               this.clickListener.openPhotoDetail(position);
            }

         }

         @Override
         public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Puts the position in each item's id and uses group 1 for wallpaper and group 3 for
            // share, matching the switch in onContextItemSelected.
            int position = this.getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if(Gallery124054.wallpaperEnabled) {
               menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }

            if(Gallery124054.shareEnabled) {
               menu.add(3, position, 0, R.string.photo_context_menu_share);
            }

         }
      }
   }
}
