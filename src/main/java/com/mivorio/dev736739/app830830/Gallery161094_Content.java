/*
 * Shows the gallery's bundled asset photos one per page in a swipeable pager, with options and
 * context menus that toggle captions, share the current photo or set it as wallpaper. The pager
 * adapter builds a viewer fragment for each position from three parallel string arrays. It keeps
 * weak references to the fragments it creates so the caption toggle can reach pages the pager
 * still holds. Sharing copies the asset into app-private storage and sends a provider URI, while
 * wallpaper first checks storage write permission, then copies the asset into a Pictures folder,
 * registers it with the media store and offers a Set As chooser, falling back to writing the
 * stream directly. A receiver registered in onCreate and removed in onDestroy turns a pending
 * direct wallpaper write into a success toast.
 */
package com.mivorio.dev736739.app830830;

import android.Manifest;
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
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Gallery161094_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int startIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the intent's index_position extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu items, the context
     * action and both wallpaper methods.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or the
     * next wallpaper-changed broadcast arrives, so only writes started here produce the success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility: it starts from captionsEnabled, is restored from the saved
     * CaptionState key, and is flipped by the captions menu item, and every newly created page is
     * given this value.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Static, so every instance of this activity shares one controller when deciding whether to
     * show an ad.
     */
    private static MivorioActivity.AdController adController = new MivorioActivity.AdController();
    /**
     * Assigned in onCreate before the adapter is attached, so getItem passes the cache obtained
     * there rather than the initial null.
     */
    private ImageCache imageLoader = null;
    /**
     * Set to 2 before any request, matching the literal used for the direct request and the case
     * handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * Supplies one viewer fragment per photo. fragmentRefs maps a page position to the fragment
     * last instantiated there, held weakly so the map never keeps a destroyed page in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            final Resources resources = getResources();
            if (resources != null) {
                // The three arrays are parallel: index i of each describes the same photo.
                // getCount uses only the file-name array, so the title and caption arrays need at
                // least as many entries.
                final String[] fileNames = resources.getStringArray(R.array.Gallery161094_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery161094_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery161094_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    // For example, a file-name entry of photo1.jpg becomes the asset path
                    // Gallery161094/gallery_0/photo1.jpg, which is the same form getPhotoPath
                    // builds.
                    return PhotoViewerFragment.newInstance("Gallery161094/gallery_0" + "/" + fileNames[position], titles[position], captions[position], captionsShown, imageLoader);
                }
            }
            // Returned only when resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public final int getCount() {
            // Re-reads the array on each call, so the page count always equals the number of
            // file-name entries.
            return getResources().getStringArray(R.array.Gallery161094_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment it still holds for this position if there is
            // one, and otherwise builds one through getItem.
            final Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                final PhotoViewerFragment photoFragment = ((PhotoViewerFragment) fragment);
                // Any older reference for this position is cleared before it is replaced, so the
                // entry always reflects the latest instantiation.
                WeakReference<Fragment> existingRef = fragmentRefs.get(position);
                if (existingRef != null) {
                    existingRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry is cleared but stays in the map, so later lookups for this position get a
            // reference whose get() returns null.
            final WeakReference<Fragment> mapEntry = fragmentRefs.get(position);
            if (mapEntry != null) {
                mapEntry.clear();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // A saved bundle takes priority over the configured default, and a bundle without the key
        // means captions are shown.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageLoader = ImageCache.getInstance(this);
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for every wallpaper change, but the receiver only reacts while wallpaperPending
        // is set.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen density; for example, at density 2.0 the
        // margin is 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            final Bundle parameters = getIntent().getExtras();
            int itemPosition = -1;
            if (parameters != null) {
                // A missing extras bundle or a missing key leaves -1, which keeps the pager on its
                // first page.
                itemPosition = parameters.getInt("index_position", -1);
            }
            if (itemPosition != -1) {
                // Jumps to the page without a smooth scroll, so the pager does not animate through
                // the earlier pages.
                pager.setCurrentItem(itemPosition, false);
            }
        }

        // Set up display ad
        AdBanner.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdLayout.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the caption flag before calling super, which restores the saved view and
            // fragment state.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    /**
     * Shows the success toast once for a wallpaper write this activity started and then clears the
     * flag. Wallpaper changes made elsewhere arrive while the flag is false and show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAd() {
        return adController.shouldShow(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery161094_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // Swaps the two unpinned detail styles for their pinned counterparts; any other style from
        // the base class passes through unchanged.
        int style = super.getThemeResId();
        // Use the pinned variants of the detail styles
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final void updateLayout() {
        // The ad is attached again after the base layout update, so the banner follows the new
        // layout.
        super.updateLayout();

        // Ad position may need to be adjusted now
        AdBanner.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdLayout.Placement.CONTENT);
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
        // Updates both this page and the page after it, without animation. applyCaptionState
        // ignores position + 1 when it is past the last page.
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView before caption state is applied to the newly selected
        // page.
        pager.activeView = null;
        applyCaptionState(position, captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            // Shares the page that is currently shown. A null chooser, meaning share is off or the
            // copy failed, is ignored, but the item still counts as handled.
            final Intent chooserIntent = createShareChooser(pager.getCurrentItem());
            if (chooserIntent != null) {
                startActivity(chooserIntent);
            }
            return true;
        }
        else if (itemId == R.id.captions) {
            // Invert captions show / hide mode
            captionsShown = !captionsShown;

            // Toggle the captions in the current view - with animation
            final int currentPage = pager.getCurrentItem();
            // Only the visible page animates its change.
            applyCaptionState(currentPage, captionsShown, true);

            // For the other PhotoViewerFragment's being retained by the ViewPager, just alter their visibility without animation
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment retained = null;
                // Positions that were never instantiated have no map entry, and destroyed ones
                // return null from get(), so both are skipped.
                final WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                if (fragmentRef != null) {
                    retained = fragmentRef.get();
                }
                final PhotoViewerFragment fragment = (PhotoViewerFragment) retained;
                if (i != currentPage && fragment != null) {
                    fragment.setCaptionsVisible(captionsShown, false);
                }
            }

            return true;
        }
        else if (itemId == R.id.set_as_wallpaper) {
            // Goes through the permission check first, because the wallpaper copy is written to
            // shared storage.
            ensureStorageAndSetWallpaper();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int currentIndex = pager.getCurrentItem();
        if (currentIndex != -1) {
            // Group ids match those assigned in onCreateContextMenu: 1 for wallpaper and 3 for
            // share. The item ids there are all 0.
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper Mode
                    if (wallpaperEnabled) {
                        ensureStorageAndSetWallpaper();
                    }
                    break;

                case 2:
                    // Not used
                    break;

                case 3:
                    // Share Image
                    if (shareEnabled) {
                        final Intent chooserIntent = createShareChooser(currentIndex);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;

                default:
                    // Defer to base implementation
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else {
            // Defer to base implementation
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Build the dynamic options
        if (wallpaperEnabled) {
            // The action is identified by the group id, not the item id, because
            // onContextItemSelected switches on the group.
            menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate options
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Hide options based on configuration
        if (menu != null) {
            if (!captionsEnabled) {
                // Items for disabled features are removed from the inflated resource instead of
                // being hidden.
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option if configuration allows
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and it is always shown in
            // the action bar with its icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reaches the page's fragment through instantiateItem, which returns the fragment the pager
     * already holds at that position or creates one, and then sets its caption visibility.
     */
    private void applyCaptionState(int itemPosition, boolean showCaptions, boolean withTransition) {
        // Out-of-range positions, such as position + 1 on the last page, are ignored.
        if (itemPosition >= 0 && itemPosition < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, itemPosition);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, withTransition);
            }
        }
    }

    /**
     * Copies the photo asset at the given position into a named folder under the public Pictures
     * directory and asks the media scanner to index it. Returns the copy's file URI, or null when
     * the position has no photo, no path could be built, or the copy fails.
     */
    private Uri copyAssetToPictures(int itemPosition, boolean isWallpaper) {
        String photoPath = getPhotoPath(itemPosition);
        if (photoPath != "") {
            Uri imageUri = Uri.parse(photoPath);
            if (imageUri != null) {
                String filename = imageUri.getLastPathSegment();
                String filenameExt = filename.substring(filename.lastIndexOf("."));
                String copyFileTitle;
                String copyFileExt;
                // Wallpaper copies are titled wallpaper and keep the source extension; for
                // example, photo1.png becomes wallpaper.png, or wallpaper1.png if that file
                // already exists.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        copyFileExt = ".jpg";
                        copyFileTitle = "wallpaper";
                    }
                    else {
                        copyFileTitle = "wallpaper";
                        copyFileExt = filename.substring(filename.lastIndexOf("."));
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        copyFileExt = ".jpg";
                        copyFileTitle = "image";
                    }
                    else {
                        copyFileTitle = filename;
                        copyFileExt = filenameExt;
                    }
                }

                File copyDir;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= 8) {
                    copyDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Theme Love Cute Wallpapers");
                }
                else {
                    copyDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Theme Love Cute Wallpapers");
                }

                // Ensure directory exists
                if (!copyDir.exists()) {
                    // Also creates any missing parent directories.
                    copyDir.mkdirs();
                }

                // Construct path to copy of file, ensuring unique filename
                final String dirPath = copyDir.getAbsolutePath();
                String copyFilePath = null;
                if (dirPath != null) {
                    copyFilePath = uniqueFileUri(dirPath, copyFileTitle, copyFileExt);
                }

                // Copy asset file to the file system
                Uri copyUri = null;
                File copyFile = null;
                if (copyFilePath != null) {
                    copyUri = Uri.parse(copyFilePath);
                    if (copyUri != null) {
                        copyFile = new File(copyUri.getPath());
                    }
                }
                if (copyFile != null) {
                    try {
                        // After the copy, the scan broadcast asks the media scanner to index the
                        // new file so it becomes visible to gallery apps.
                        copyStream(getResources().getAssets().openFd(photoPath), copyFile);
                        // Create new media scan intent
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
                        // Send broadcast
                        sendBroadcast(scanIntent);
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy returns null, which setAsWallpaper reports with the
                        // failure toast.
                        return null;
                    }
                }
                // If no file path could be built, copyUri is still null and that null is returned.
                return copyUri;
            }
        }

        return null;
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so the listener must check the button id to tell OK
        // from Cancel.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension. It then shares that file through a content
     * URI from the package's .provider authority and grants read permission on it. Returns null
     * when share is off, the position has no photo, or any step throws.
     */
    private Intent createShareIntent(int itemPosition) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoPath(itemPosition);
            if (assetPath != "") {
                String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
                String tempCopyFile = System.currentTimeMillis() + fileExt;
                File targetFile = new File(getFilesDir(), tempCopyFile);

                try {
                    InputStream bitmapStream = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    int readCount;
                    FileOutputStream outStream = new FileOutputStream(targetFile);

                    // The loop stops when read returns 0 or the -1 end marker.
                    while ((readCount = bitmapStream.read(buffer, 0, 1024)) > 0) {
                        outStream.write(buffer, 0, readCount);
                    }

                    outStream.close();
                    bitmapStream.close();

                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", targetFile);
                    // The read grant lets the app chosen in the chooser open the provider URI for
                    // this file.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                }
                catch (Exception ex) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Build sharing chooser for the photo at the given pager position
     *
     * @param itemPosition The position of the photo in the pager
     * @return Chooser for the item, or null if share is not enabled or the share intent could not be built
     */
    private Intent createShareChooser(int itemPosition) {
        if (shareEnabled) {
            final Intent shareIntent = createShareIntent(itemPosition);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * With write permission already granted, it sets the current page as wallpaper at once.
     * Otherwise it requests the permission, showing the rationale dialog first when the system
     * asks for one, and the grant result continues in onRequestPermissionsResult.
     */
    private void ensureStorageAndSetWallpaper() {
        permissionRequestCode = 2;
        final int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int button) {
                        // Cancel closes the dialog without requesting permission, so no wallpaper
                        // is set.
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery161094_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            // Already have the required permissions
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, which can differ from
                    // the page shown when the request started.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Sets the given photo as wallpaper.
     *
     * @param itemPosition The position of the photo in the pager
     */
    private void setWallpaper(int itemPosition) {
        if (wallpaperEnabled) {
            // On API 9 and above the Set As chooser path is always taken; below that, the direct
            // write is used unless the helper asks for the chooser.
            if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.useChooser()) {
                setAsWallpaper(itemPosition);
            }
            else {
                String photoPath = getPhotoPath(itemPosition);
                if (photoPath != "") {
                    try {
                        // Set before the write, so the wallpaper-changed broadcast caused by
                        // setStream shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The stream is closed whether setStream succeeds or throws.
                            stream.close();
                        }
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Offers the given photo through a Set As chooser. If no activity can handle the chooser,
     * the wallpaper fallback or the direct WallpaperManager mechanism is used.
     *
     * @param itemPosition The position of the photo in the pager
     */
    private void setAsWallpaper(int itemPosition) {
        // Copies the asset to shared storage, finds or creates its media store entry, and starts
        // an ATTACH_DATA chooser on that content URI.
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(itemPosition);
            if (photoPath != "") {
                // wallpaperEnabled is always true at this point, so the copy is always given the
                // wallpaper title.
                Uri wallpaperUri = copyAssetToPictures(itemPosition, wallpaperEnabled);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The Set As intent carries the media store content URI for the copy rather than
                // its file URI; if no entry can be found or inserted, nothing is offered.
                Uri imageUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
                if (imageUri != null) {
                    // Determine the ACTION to use
                    String wallpaperAction = Intent.ACTION_ATTACH_DATA;

                    // MIME type
                    String mimeType = "image/*";

                    // Build Set As intent action
                    Intent setAsIntent = new Intent(wallpaperAction);

                    setAsIntent.setDataAndType(imageUri, mimeType);
                    setAsIntent.putExtra("mimeType", mimeType);
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException anf) {
                        // Used only when no activity can handle the chooser. The helper's fallback
                        // takes priority over writing the wallpaper directly.
                        if (WallpaperHelper.canHandleFallback()) {
                            WallpaperHelper.handleFallback(this);
                        }
                        else {
                            // Fall back to setting the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                }
                            }
                            catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (NullPointerException ex) {
                                // Swallow exception - there is nowhere valid to send the user to
                            }
                        }
                    }
                }
            }
        }
    }

    private static String uniqueFileUri(String directory, String title, String extension) {
        String filePath = title + extension;
        File file = new File(directory, filePath);
        int fileNum = 0;

        while (file.exists()) {
            fileNum += 1;
            filePath = title + fileNum + extension;
            file = new File(directory, filePath);
        }

        return "file://" + directory + File.separator + filePath;
    }

    /**
     * Returns the media store content URI for the file: an existing row matched by absolute path
     * is reused, and otherwise a new row is inserted if the file exists. Returns null when neither
     * applies.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absPath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        // Matches rows whose _data column holds the file's absolute path, asking only for the id
        // column.
        Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, "_data=? ", new String[]{absPath}, null);
        // Record already exists
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(Media._ID);
            int photoId = cursor.getInt(idColumn);
            cursor.close();
            // For example, id 42 yields the external images content URI with /42 appended.
            String newUri = String.valueOf(photoId);
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, newUri);
        }
        if (cursor != null) {
            cursor.close();
        }
        // A file that does not exist is never inserted, and the result is null.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(Media.DATA, absPath);
            return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Get the full asset path for a photo from the photo files string array
     *
     * @param itemPosition The position of the photo in the pager
     * @return The asset path of the photo, or an empty string if there is none
     */
    private String getPhotoPath(int itemPosition) {
        final Resources resources = getResources();
        final String[] fileNames = resources.getStringArray(R.array.Gallery161094_photo_files);
        String photoPath = "";
        // A negative position, a position past the end, or an empty entry gives the empty string,
        // which callers test for before using the path.
        if (itemPosition >= 0 && itemPosition < fileNames.length && !"".equals(fileNames[itemPosition])) {
            photoPath = "Gallery161094/gallery_0" + "/" + fileNames[itemPosition];
        }

        return photoPath;
    }

    /**
     * Copies an asset descriptor's contents to a file through buffered streams 8 KB at a time. The
     * IOException is logged and then rethrown to the caller.
     */
    private static void copyStream(final AssetFileDescriptor assetFile, final File file) throws IOException {
        InputStream bitmapStream = null;
        OutputStream outStream = null;

        try {
            byte[] buffer = new byte[8192];
            bitmapStream = new BufferedInputStream(assetFile.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            int readCount;
            // Loops until read returns -1; each pass writes only the bytes actually read.
            while ((readCount = bitmapStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, readCount);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // Runs whether or not the copy succeeded, so both streams that were opened get closed.
            try {
                if (bitmapStream != null) {
                    bitmapStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

}
