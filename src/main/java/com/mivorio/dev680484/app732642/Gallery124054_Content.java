/*
 * Shows the photos stored as app assets in a swipeable pager, and lets the user share the current
 * photo or set it as the wallpaper. Three string arrays, read in parallel by index, supply each
 * photo's file name, title and caption. The adapter creates one fragment per entry and keeps weak
 * references to the live ones, so the captions toggle can push one shared caption state to them;
 * that state survives recreation through the saved-instance bundle. Setting a wallpaper first
 * checks the storage write permission, then copies the asset to public storage, finds or inserts
 * its MediaStore row and opens a "Set as" chooser, with direct WallpaperManager use as a last
 * resort.
 */
package com.mivorio.dev680484.app732642;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery124054_Content
        extends MivorioActivity
        implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so every instance of this activity shares one helper; it is used only by isLicensed.
     */
    private static MivorioActivity.Helper helper = new MivorioActivity.Helper();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult matches the literal 2, so
     * both request paths in checkStoragePermission land in the same case.
     */
    private int permissionRequestCode;

    /**
     * Registered in onCreate and unregistered in onDestroy. It toasts only when wallpaperPending
     * is true, so a wallpaper change made by another app or by the chooser path gives no message.
     */
    private final class WallpaperSetReceiver
            extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (Gallery124054_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so a later WALLPAPER_CHANGED broadcast from elsewhere
                // stays silent.
                Gallery124054_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * fragmentRefs maps each page position to the fragment last shown there. The references are
     * weak so the map never keeps a fragment alive after the state adapter has dropped it.
     */
    public final class PhotoPagerAdapter
            extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Only the reference is cleared; the map entry stays, so readers must expect get() to
         * return null for positions that were destroyed.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * The page count comes from the file-name array alone. The titles and captions arrays must
         * be at least as long, or getItem fails on the missing index.
         */
        public final int getCount() {
            return Gallery124054_Content.this.getResources().getStringArray(R.array.Gallery124054_photo_files).length;
        }

        /**
         * The fragment takes the captionState that is current when it is created, so pages built
         * after a toggle start in the new state even if the toggle loop never reached them.
         */
        public final Fragment getItem(int index) {
            Fragment fragment = null;
            Resources resources = Gallery124054_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery124054_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery124054_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery124054_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Asset paths are relative to the assets root; getPhotoPath builds the same
                    // prefix, so both must change together.
                    String assetFileName = "Gallery124054/gallery_732642_680484_124054/" + photoFiles[index];
                    String title = photoTitles[index];
                    String caption = photoCaptions[index];
                    fragment = PhotoViewerFragment.newInstance(assetFileName, title, caption, Gallery124054_Content.this.captionState, Gallery124054_Content.this.imageLoader);
                }
            }

            return fragment;
        }

        /**
         * super returns the fragment the FragmentManager already holds for this position, or else
         * one built through getItem. Recording it here is what lets the captions toggle find the
         * live fragments later.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            Fragment fragment;
            WeakReference<Fragment> fragmentRef;
            if (item != null) {
                // The cast assumes getItem is the only source of fragments for this adapter.
                fragment = (PhotoViewerFragment) item;
                fragmentRef = this.fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return item;
        }
    }

    /**
     * When true, onCreate opens the pager at the "index_position" extra instead of page 0.
     */
    private boolean useIndexExtra = true;

    /**
     * Read once per instance. It gates the wallpaper menu entries and all of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only between the start of a direct WallpaperManager.setStream call and either its
     * IOException or the receiver's toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A starting value only; onCreate and onRestoreInstanceState overwrite it from the bundle.
     */
    private boolean captionState = this.captionsEnabled;

    private AsyncImageLoader imageLoader = null;

    private Uri prepareImageUri(int position, boolean wallpaper) {
        String imagePath = getPhotoPath(position);
        if (imagePath != "") {
            Uri imageUri = Uri.parse(imagePath);
            if (imageUri != null) {
                String imageFileName = imageUri.getLastPathSegment();
                // The extension is the text from the last dot onward, so "a.png" gives ".png".
                String fileExt = imageFileName.substring(imageFileName.lastIndexOf("."));
                String baseName;
                // For the wallpaper case the base name is fixed, so "a.png" is saved as
                // wallpaper.png, or as wallpaper1.png when that file already exists. Otherwise the
                // whole file name becomes the base name and the extension is appended to it.
                if (wallpaper) {
                    if ((imageFileName == null) || ("".equals(imageFileName))) {
                        baseName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        baseName = "wallpaper";
                        fileExt = imageFileName.substring(imageFileName.lastIndexOf("."));
                    }
                } else if ((imageFileName == null) || ("".equals(imageFileName))) {
                    baseName = "image";
                    fileExt = ".jpg";
                } else {
                    baseName = imageFileName;
                    fileExt = imageFileName.substring(imageFileName.lastIndexOf("."));
                }
                File mediaStorageDir;
                // API 8 and later ask the platform for the public Pictures directory; older builds
                // join the same folders to the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Dinosaur Wallpaper");
                } else {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
                }
                // The folder must exist before buildUniqueFileUrl probes it and before the copy
                // opens a file inside it.
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String fullPath = mediaStorageDir.getAbsolutePath();
                if (fullPath != null) {
                    String imageUrl = buildUniqueFileUrl(fullPath, baseName, fileExt);
                    File f = null;
                    Uri outUri = null;
                    if (imageUrl != null) {
                        outUri = Uri.parse(imageUrl);
                        if (outUri != null) {
                            f = new File(outUri.getPath());
                        }
                    }
                    if (f != null) {
                        try {
                            // AssetManager.openFd works only for assets stored uncompressed in the
                            // package; for any other asset it throws, and the catch below removes
                            // the empty target file.
                            copyAssetToFile(getResources().getAssets().openFd(imagePath), f);
                            // Asks the media scanner to index the copy so it shows up in gallery
                            // apps and gets a MediaStore row, which setAsWallpaper looks up next.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outUri));
                        } catch (IOException err) {
                            err.printStackTrace();
                            f.delete();
                        }
                    }
                    // Returned even when the copy threw, so the file may be missing: a partial
                    // copy is deleted.
                    // setAsWallpaper checks exists() before inserting a row.
                    return outUri;
                }
            }
        }

        return null;
    }

    private static String buildUniqueFileUrl(String fullPath, String baseName, String fileExt) {
        File f = new File(fullPath, baseName + fileExt);
        int idx = 0;
        while (f.exists()) {
            idx++;
            f = new File(fullPath, baseName + idx + fileExt);
        }

        return "file://" + fullPath + File.separator + f.getName();
    }

    /**
     * The bounds check lets onPageScrolled pass position + 1 on the last page, where that index
     * equals getCount and nothing happens.
     */
    private void refreshFragment(int index, boolean captions, boolean forceRefresh) {
        if ((index >= 0) && (index < this.pagerAdapter.getCount())) {
            // instantiateItem returns the fragment the FragmentManager already holds for this
            // index, so the live page is updated instead of a copy.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (fragment != null) {
                fragment.setCaptionState(captions, forceRefresh);
            }
        }
    }

    /**
     * Streams through an 8 KB buffer until read returns -1. Errors are logged and rethrown so the
     * caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int readCount;
            while ((readCount = is.read(buffer)) != -1) {
                os.write(buffer, 0, readCount);
            }
        } catch (IOException err) {
            err.printStackTrace();
            throw err;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the buffered output stream writes out its last buffered bytes, so a
                    // failure here still reaches the caller as an IOException.
                    os.close();
                }
            } catch (IOException err) {
                err.printStackTrace();
                throw err;
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no asset. Otherwise it returns a
     * chooser around an ACTION_SEND whose stream is the app's asset provider authority followed by
     * the asset path. The type is always image/jpeg, whatever the file's extension.
     */
    private Intent createShareIntent(int pos) {

        Intent result = null;

        if (shareEnabled) {
            if (shareEnabled) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String filePath = getPhotoPath(pos);
                if (filePath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app732642.provider.FileAssetProvider/" + filePath));
                    result = shareIntent;
                }
            }
            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Returns the asset path for pos, or "" when pos is negative or not below the array length,
     * for example -1 or getCount().
     */
    private String getPhotoPath(int pos) {
        String filePath = "";

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery124054_photo_files);

        if ((pos >= 0) && (pos < photoFiles.length) && (photoFiles[pos] != "")) {
            filePath = "Gallery124054/gallery_732642_680484_124054/" + photoFiles[pos];
        }

        return filePath;
    }


    /**
     * When the system chooser can be used, it copies the asset, resolves a MediaStore content Uri
     * for the copy and starts an ATTACH_DATA chooser. If no activity takes that intent, it tries
     * WallpaperSupport's fallback, and if there is none it streams the asset straight to
     * WallpaperManager. Without chooser support it goes directly to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.isChooserSupported())) {
                if (wallpaperEnabled) {
                    String path = getPhotoPath(position);

                    if (path != "") {
                        Uri fileUri = prepareImageUri(position, wallpaperEnabled);
                        File photoFile = new File(fileUri.getPath());
                        String absolutePath = photoFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // Looks up the copy by its _data path. The scan request sent by
                        // prepareImageUri is handled asynchronously, so the row may not exist yet;
                        // the insert branch below covers that case.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        Uri fileContentUri = null;
                        if ((cursor != null) && (cursor.moveToFirst())) {
                            int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                            // The id of the first matching row is appended to the collection Uri;
                            // an id of 42 gives .../images/media/42.
                            fileContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", absolutePath);
                            fileContentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (fileContentUri != null) {
                            Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
                            wallpaperIntent.setDataAndType(fileContentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // Lets whichever app the user picks read, and write, the content Uri
                            // it receives.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException err) {
                                if (WallpaperSupport.hasFallbackHandler()) {
                                    WallpaperSupport.runFallback(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                // Set before setStream, so the WALLPAPER_CHANGED
                                                // broadcast that this call triggers finds it true
                                                // and shows the success toast.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(path);
                                                WallpaperManager.getInstance(this).setStream(is);
                                                is.close();
                                            } catch (IOException err2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // no chooser available: set the wallpaper directly from the asset
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException err) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Moves on to setAsWallpaper for the current page at once when write access to external
     * storage is already granted. Otherwise it either shows a rationale dialog whose OK button
     * asks for it, or asks directly; both requests use code 2, so the answer resumes in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String alertMsg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // only the positive button requests the permission
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }

                        ActivityCompat.requestPermissions(Gallery124054_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery124054_Content.this.permissionRequestCode);
                    }
                };
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(alertMsg)
                        .setPositiveButton(android.R.string.ok, dialogClick)
                        .setNegativeButton(android.R.string.cancel, dialogClick)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        } else {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While a swipe is under way both the current page and the next one can be on screen, so both
     * get the current caption state without a forced refresh.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshFragment(position, this.captionState, false);
        refreshFragment(position + 1, this.captionState, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * Covers pages reached by a jump, not only by a swipe.
     */
    public final void onPageSelected(int position) {
        refreshFragment(position, this.captionState, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery124054_activity_title);
    }

    @Override
    protected final boolean isLicensed() {
        return helper.check(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each unpinned detail theme for its pinned counterpart; any other theme passes through
     * unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int currentTheme = super.getThemeStyle();

        if (currentTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            currentTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (currentTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            currentTheme = R.style.DetailOverrides_PinnedNoImage;
        }

        return currentTheme;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group ids match those used in onCreateContextMenu: 1 is the wallpaper entry and 3 is
     * share. Group 2 is consumed without any action.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int pos = this.pager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(pos);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }

                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The caption state is restored before the adapter exists, so the first fragments that getItem
     * builds already use the saved value. The receiver registered here is removed in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        this.captionState = this.captionsEnabled;
        if (savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        this.imageLoader = AsyncImageLoader.create(this);

        IntentFilter wallpaperChangeFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperReceiver, wallpaperChangeFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = ((PhotoViewPager) findViewById(R.id.pager));
        // The 16 dp margin is converted to pixels for this screen; at a density of 2.0 it becomes
        // 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        if (useIndexExtra) {
            int initialIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                initialIndex = extras.getInt("index_position", -1);
            }
            // The adapter is attached before setCurrentItem, so the index can be applied. false
            // jumps to the page without a scroll animation.
            if (initialIndex != -1) {
                this.pager.setCurrentItem(initialIndex, false);
            }
        }

        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

    }

    /**
     * Items are added only for enabled features, using the group ids that onContextItemSelected
     * switches on.
     */
    public void onCreateContextMenu(ContextMenu menu, View contentView, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, contentView, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    /**
     * The share item is added in code with id R.id.share, which onOptionsItemSelected handles, and
     * always shown as an action. Captions and wallpaper items are removed from the inflated menu
     * when those features are off.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Pairs with registerReceiver in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            case R.id.captions:
                // The current page is refreshed with force set to true. The loop then updates
                // every other page that still has a live fragment, without forcing. Pages whose
                // reference was cleared pick up the new state from getItem when they are rebuilt.
                this.captionState = !this.captionState;
                int index = this.pager.getCurrentItem();
                refreshFragment(index, this.captionState, true);
                for (index = 0; index < this.pagerAdapter.getCount(); index++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(index);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if ((index != this.pager.getCurrentItem()) && (frag != null)) {
                        frag.setCaptionState(this.captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only one permission is requested, so only the first result is read. A denial, or an empty
     * result from a cancelled request, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        setAsWallpaper(this.pager.getCurrentItem());
                    }
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Defaults to true when the bundle holds no "CaptionState", as onCreate does.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the key that onCreate and onRestoreInstanceState read back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
