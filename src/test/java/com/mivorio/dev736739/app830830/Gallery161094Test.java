/*
 * Drives Gallery161094 under Robolectric through these paths: thumbnails loaded via ImageCache, a
 * late image dropped by ImageLoadCallback, and a tap opening Gallery161094_Content at its
 * position. It also covers the long-press menu's Share through FileAssetProvider, and Set as
 * wallpaper with its storage request, rationale dialog and WallpaperManager fallback. Finally it
 * checks that unmatched context items go to default handling. Each test opens a fresh activity and
 * idles the main looper, and @After resets Glide and ImageCache statics.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery161094Test {
    /**
     * Asset folder of the four test photos, which the tests find at positions 0 to 3 as red,
     * green, blue and orange.
     */
    private static final String PHOTOS = "Gallery161094/gallery_0/";
    /**
     * Provider URIs append the asset path as is, for example PROVIDER + PHOTOS + "blue.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev736739.app830830.provider.FileAssetProvider/";

    private Gallery161094 activity;

    /**
     * Robolectric drops the main looper's queue after each test, and with it Glide's delivery of any
     * load still running; a later load of the same photo would wait on that job forever. Each test
     * starts with a new Glide and image cache, as a new process would.
     */
    @After
    public void forgetLoadedImages() throws Exception {
        // tearDown is not public, so reflection is used to drop the Glide singleton.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // The retriever keeps its own application-level manager; clearing it stops the next test
        // from reusing the one made for the torn-down Glide.
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
        // Resetting the singleton makes getInstance build a new cache on the next test's
        // application context.
        Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    private Gallery161094 open() {
        activity = Robolectric.setupActivity(Gallery161094.class);
        // Runs the work queued on the main thread before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private byte[] asset(String path) throws Exception {
        // try-with-resources closes the asset stream, and readAllBytes returns the whole file for
        // byte comparisons.
        try (InputStream in = activity.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Long-presses the thumbnail at position and picks the menu entry at entry. */
    private void pickFromContextMenu(int position, int entry) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The long-press shows the context menu as an AlertDialog, which ShadowAlertDialog exposes
        // so an entry can be clicked.
        recycler.getChildAt(position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        // Idling runs whatever the menu choice posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantStorage() {
        // The permission is granted in the shadow and the result is delivered by hand, with code
        // 2, the request code the activity uses.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void showsOneThumbnailPerPhotoLoadedThroughTheImageCache() throws Exception {
        open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        // All four rows are attached, so each child index equals its position.
        assertEquals(4, recycler.getChildCount());
        ImageView red = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        ImageView blue = recycler.getChildAt(2).findViewById(R.id.thumbnail);
        // Glide decodes off the main thread and delivers through the main looper, so the test
        // idles in 10 ms steps for up to about 5 seconds until both thumbnails arrive.
        for (int i = 0; i < 500 && (red.getDrawable() == null || blue.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) red.getDrawable()).getBitmap();
        assertEquals(80, bitmap.getWidth());
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // Colour checks allow a difference of 8 because decoding a JPEG shifts channel values
        // slightly.
        assertEquals(200, Color.red(bitmap.getPixel(40, 30)), 8);
        assertEquals(70, Color.green(((BitmapDrawable) blue.getDrawable()).getBitmap().getPixel(40, 30)), 8);
    }

    @Test
    public void aLateImageIsDroppedWhenTheViewWasReboundToAnotherPhoto() {
        open();
        ImageView view = new ImageView(activity);
        view.setTag(PHOTOS + "green.jpg");
        // The view is tagged with green but the callback is for red, so the image must be dropped
        // and the view stays empty.
        new ImageLoadCallback(view, PHOTOS + "red.jpg").onImageLoaded(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensThePhotoViewerAtThatPhoto() {
        open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery161094_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as index_position, the extra IndexStore.load reads on the
        // next screen.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuSharesThePhotoThroughTheAssetProvider() throws Exception {
        open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Position 2 is the blue photo. Entry 0 of the menu is Set as wallpaper and entry 1 is
        // Share.
        recycler.getChildAt(2).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Photo", menu.getTitle().toString());
        assertEquals("Set as wallpaper", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        assertEquals("Share", ((MenuItem) menu.getAdapter().getItem(1)).getTitle().toString());
        menu.clickOnItem(1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "blue.jpg"), stream);

        ContentResolver resolver = activity.getContentResolver();
        // The provider must serve the asset's exact bytes and report the file name as
        // _display_name and the asset length as _size.
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(asset(PHOTOS + "blue.jpg"), in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("blue.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(asset(PHOTOS + "blue.jpg").length, row.getLong(row.getColumnIndex("_size")));
        }
    }

    @Test
    public void theProviderLeavesOutTheSizeAndRefusesToOpenAMissingAsset() {
        open();
        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the row still exists with _display_name but has no _size column,
            // so getColumnIndex gives -1.
            assertEquals(-1, row.getColumnIndex("_size"));
            assertTrue(row.moveToFirst());
            assertEquals("missing.jpg", row.getString(row.getColumnIndex("_display_name")));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Opening a missing asset fails with FileNotFoundException carrying this exact
            // message.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersUniqueCopiesToSetAs() throws Exception {
        open();
        // Position 1 is green. Without permission only the request with code 2 is made and nothing
        // is copied yet.
        pickFromContextMenu(1, 0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Theme Love Cute Wallpapers");
        File copy = new File(folder, "wallpaper.jpg");
        assertFalse(copy.exists());

        grantStorage();
        // Granting runs the pending copy. The copy must match the asset byte for byte, be
        // announced by a media scan broadcast for its path, and be offered in a chooser as
        // ATTACH_DATA on a MediaStore image URI.
        assertArrayEquals(asset(PHOTOS + "green.jpg"), Files.readAllBytes(copy.toPath()));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));

        // Granted now: the next request copies at once, under a new name.
        pickFromContextMenu(3, 0);
        // wallpaper.jpg is taken, so the orange copy becomes wallpaper1.jpg and the green one is
        // left untouched.
        assertArrayEquals(asset(PHOTOS + "orange.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertArrayEquals(asset(PHOTOS + "green.jpg"), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void theRationaleDialogRequestsStorageOnlyFromItsPositiveButton() {
        open();
        // With a rationale required, the first step is a dialog, and no permission request goes
        // out until its positive button is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pickFromContextMenu(0, 0);
        // The rationale is a support-library dialog, so it is fetched through ShadowDialog rather
        // than ShadowAlertDialog.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsWrittenAndOneToastFollowsTheChange() {
        open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activities checked and none resolving, no Set As app or picker can take the photo,
        // so it must be written through WallpaperManager, which the next assertion confirms.
        shadowOf(activity.getApplication()).checkActivities(true);
        pickFromContextMenu(0, 0);
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts must produce a single success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsWithoutAPositionOrWithAnUnknownGroupGoToTheDefaultHandling() {
        open();
        RoboMenuItem noPosition = new RoboMenuItem(-1);
        noPosition.setGroupId(3);
        // A context item with id -1 in group 3 and one with id 1 in group 7 both return false and
        // start nothing.
        assertFalse(activity.onContextItemSelected(noPosition));
        RoboMenuItem unknownGroup = new RoboMenuItem(1);
        unknownGroup.setGroupId(7);
        assertFalse(activity.onContextItemSelected(unknownGroup));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
