/*
 * Robolectric tests for the photo detail screen Gallery161094_Content, which pages through the
 * gallery's photos and offers captions, sharing and setting a wallpaper. Each test starts the
 * screen through open(), which builds the activity from an intent, runs it to resumed and drains
 * the main looper so the pager's pages exist. The page helpers reach each page's
 * PhotoViewerFragment through the adapter's fragmentRefs. Expected image bytes are read straight
 * from the app's assets. After every test the loaded-image cleanup of Gallery161094Test runs, so
 * images from one test do not carry into the next.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery161094_ContentTest {
    /**
     * Asset folder of the photos the screen shows: position 1 is expected to hold green.jpg and
     * position 2 blue.jpg, as the share and wallpaper tests check byte for byte.
     */
    private static final String PHOTOS = "Gallery161094/gallery_0/";

    /**
     * Kept so a test can recreate the activity; activity must be fetched again afterwards because
     * recreation swaps in a new instance.
     */
    private ActivityController<Gallery161094_Content> controller;
    private Gallery161094_Content activity;

    @After
    public void forgetLoadedImages() throws Exception {
        // A fresh Gallery161094Test instance is used only to run its cleanup method.
        new Gallery161094Test().forgetLoadedImages();
    }

    /**
     * An index of -1 leaves the index_position extra off entirely, so the screen's own default
     * applies; any other value is passed through unchanged.
     */
    private Gallery161094_Content open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery161094_Content.class);
        if (index != -1) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Gallery161094_Content.class, intent).setup();
        activity = controller.get();
        // setup() leaves posted work queued; idling runs it so pages and their views are built
        // before the caller looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(int position) {
        // Works only for positions the adapter still holds; an absent or cleared entry fails with
        // an exception rather than giving a null view.
        PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private boolean captionShown(int position) {
        // A caption counts as shown only when caption_box is VISIBLE; INVISIBLE and GONE both
        // count as hidden.
        return page(position).findViewById(R.id.caption_box).getVisibility() == View.VISIBLE;
    }

    private byte[] asset(String path) throws Exception {
        // Reads the whole asset for a byte-for-byte comparison; the stream is closed even when
        // reading fails.
        try (InputStream in = activity.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void showsThePhotoAtTheIndexWithItsTitleAndCaptionAndSwipes() throws Exception {
        open(2);
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo arrives some time after the page appears, so this polls up to 500 times 10 ms,
        // about five seconds, idling the looper on each pass; if it never arrives, the cast below
        // fails on a null drawable.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The blue channel at pixel (10, 10) must be 200 within 8, so 192 to 208 passes, which
        // allows for JPEG decoding drift.
        assertEquals(200, Color.blue(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10)), 8);

        // Selecting page 3 in code stands in for a swipe; the idle lets the new page be created
        // before its title is read.
        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orange", ((TextView) page(3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withoutAnIndexItStartsAtTheFirstPhoto() {
        open(-1);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("Red", ((TextView) page(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theOptionsMenuHoldsCaptionsWallpaperAndShare() {
        open(0);
        // RoboMenu is Robolectric's in-memory menu, so onCreateOptionsMenu can be called directly
        // and its items looked up.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
    }

    @Test
    public void captionsToggleOnEveryRetainedPageAndOnPagesSelectedLater() {
        open(1);
        // The first click hides captions on the three pages around position 1 at once, and page 3,
        // selected only after the toggle, must come up hidden too.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertFalse(captionShown(0));
        assertFalse(captionShown(1));
        assertFalse(captionShown(2));
        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captionShown(3));

        // The second click shows captions again; only pages 2 and 3, around the current page 3,
        // are checked.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(2));
        assertTrue(captionShown(3));
    }

    @Test
    public void pageCallbacksApplyTheCaptionStateToThePagesInView() {
        open(1);
        // Page 2 is put out of step with the activity's state (shown) by hand; scrolling from page
        // 1 halfway towards page 2 must bring it back.
        PhotoViewerFragment next = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(2).get();
        next.setCaptionsVisible(false, false);
        activity.onPageScrolled(1, 0.5f, 100);
        assertTrue(captionShown(2));

        shadowOf(activity).clickMenuItem(R.id.captions);
        PhotoViewerFragment previous = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(0).get();
        // The same check the other way: with captions turned off, page 0 is forced visible and
        // selecting it must hide it again.
        previous.setCaptionsVisible(true, false);
        activity.onPageSelected(0);
        assertFalse(captionShown(0));

        // The last page has no page after it: scrolling there must leave the state alone.
        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onPageScrolled(3, 0f, 0);
        assertFalse(captionShown(3));
    }

    @Test
    public void theCaptionStateSurvivesRecreation() {
        open(0);
        shadowOf(activity).clickMenuItem(R.id.captions);
        // After recreation, captions that were turned off must stay off on the rebuilt pages.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captionShown(0));
        assertFalse(captionShown(1));
    }

    @Test
    public void theDetailScreenTakesThePinnedStyle() {
        open(0);
        // The screen must run with the DetailOverrides_PinnedNoImage style, checked by resource
        // id.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
    }

    @Test
    public void shareOffersACopyThroughTheFileProviderWithAReadGrant() throws Exception {
        open(1);
        // Sharing page 1 must start a chooser wrapping an ACTION_SEND whose stream is a content
        // URI of the app's provider, with read permission granted, and whose bytes equal
        // green.jpg.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev736739.app830830.provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(PHOTOS + "green.jpg"), in.readAllBytes());
        }

        // A copy that cannot be written shares nothing, and the screen stays open.
        File files = activity.getFilesDir();
        // File.delete removes only empty directories, so the copies go first; a plain file then
        // takes the directory's place and writing a new copy fails.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        files.delete();
        files.createNewFile();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperUsesThePageCurrentWhenStorageIsGranted() throws Exception {
        open(0);
        // Without storage permission, the wallpaper item asks for it with request code 2, the code
        // the result handler is called with below.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The page changes before the grant arrives, so the photo used is the one current when the
        // result comes in: page 2, blue.jpg, not page 0 where the request began.
        activity.pager.setCurrentItem(2);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The photo is expected copied here as wallpaper.jpg, and the started intent must carry an
        // ACTION_ATTACH_DATA intent pointing at a media store image URI.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Theme Love Cute Wallpapers");
        assertArrayEquals(asset(PHOTOS + "blue.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void longPressMenuSetsTheWallpaperOrSharesTheCurrentPage() {
        open(3);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for a started
        // intent that no activity resolves, so the Set As chooser fails as it would with no
        // handler app.
        shadowOf(activity.getApplication()).checkActivities(true);
        page(3).findViewById(R.id.photo).performLongClick();
        // The long press on the photo must open a dialog titled Photo, with the wallpaper item
        // first and share second.
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Photo", menu.getTitle().toString());
        assertEquals("Set as wallpaper", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        assertEquals("Share", ((MenuItem) menu.getAdapter().getItem(1)).getTitle().toString());
        // No app takes the Set As chooser here: the wallpaper is written directly.
        menu.clickOnItem(0);
        // Two wallpaper-changed broadcasts arrive but only one success toast may appear.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
