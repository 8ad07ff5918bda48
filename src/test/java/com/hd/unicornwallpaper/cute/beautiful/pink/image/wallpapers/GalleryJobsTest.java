/*
 * Exercises the main activity's gallery and its image jobs: the preview shown for a selection,
 * setting the wallpaper from the target dialog, saving to Downloads behind a storage permission
 * and sharing through MediaStore. Native graphics mode is needed so decoded bitmaps carry real
 * pixels to compare. The static helpers idle, start, prefs and nextStarted are shared with the
 * other test classes, which all read the app's state from the same preference file.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    /**
     * Granted in the save and share tests and denied through Dexter in the permission test.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Runs everything queued on the Robolectric main looper; callers use it after any action that
     * posts work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity through resume and drains its posted work, so views and adapters are
     * ready for the test.
     */
    static regular start() {
        regular activity = Robolectric.buildActivity(regular.class).setup().get();
        idle();
        return activity;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
    }

    static Intent nextStarted() {
        // Pops the oldest intent started since the last call, or null when none is left, so each
        // call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Colour of the middle pixel of the named drawable. */
    static int colourOf(String name) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id).getPixel(10, 10);
    }

    /**
     * Selecting item 1 and at once item 2 starts two loads; the poll waits up to 100 rounds of 20
     * ms for item 2's colour, and the extra 100 ms afterwards gives a late item 1 load time to
     * overwrite it, which the second assertion would catch.
     */
    @Test
    public void selectingAnotherItemShowsItsImageAndANewerSelectionWins() throws Exception {
        regular activity = start();
        Gallery gallery = activity.findViewById(R.id.articulate);
        ImageView preview = activity.findViewById(R.id.excerpts);
        String[] names = activity.getResources().getStringArray(R.array.picasso);

        gallery.setSelection(1);
        gallery.setSelection(2);
        for (int i = 0; i < 100 && !(preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(10, 10) == colourOf(names[2])); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(colourOf(names[2]), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(10, 10));
        Thread.sleep(100);
        idle();
        assertEquals(colourOf(names[2]), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(10, 10));
    }

    /**
     * Buttons are matched by index to the flags they must set: the first sets only the home
     * wallpaper, the second only the lock one, the third both. Each round starts a new activity,
     * clears "bounds" and snapshots the bitmaps and the "gloss" and "ambien" counters so their
     * changes can be checked.
     */
    @Test
    public void eachWallpaperTargetSetsItsFlagsCountsAndOpensTheReview() {
        int[][] flagsSet = {{WallpaperManager.FLAG_SYSTEM}, {WallpaperManager.FLAG_LOCK},
                {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}};
        int[] buttons = {R.id.arlington, R.id.firstgov, R.id.enable};
        for (int target = 0; target < buttons.length; target++) {
            regular activity = start();
            WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
            Bitmap home = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
            Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
            long gloss = prefs().getLong("gloss", 0);
            long ambien = prefs().getLong("ambien", 0);
            prefs().edit().remove("bounds").apply();

            activity.findViewById(R.id.mustard).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(buttons[target]).performClick();

            assertFalse(dialog.isShowing());
            int expected = 0;
            for (int flag : flagsSet[target]) expected |= flag;
            // Compares references: a target counts as set when the shadow holds a different bitmap
            // object than before the click.
            assertEquals((expected & WallpaperManager.FLAG_SYSTEM) != 0, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != home);
            assertEquals((expected & WallpaperManager.FLAG_LOCK) != 0, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != lock);
            assertEquals(gloss + 1, prefs().getLong("gloss", 0));
            assertEquals(ambien + 1, prefs().getLong("ambien", 0));
            // Since "bounds" was removed before the click, matching the "hariram" value shows the
            // click wrote it.
            assertEquals(prefs().getString("hariram", null), prefs().getString("bounds", null));
            assertEquals(ReviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * Dismissing with R.id.royale must leave both wallpaper bitmaps unset, the "gloss" counter
     * unchanged and no activity started.
     */
    @Test
    public void closingTheWallpaperDialogSetsNothing() {
        regular activity = start();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        long gloss = prefs().getLong("gloss", 0);
        activity.findViewById(R.id.mustard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.royale).performClick();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(gloss, prefs().getLong("gloss", 0));
        assertNull(nextStarted());
    }

    /**
     * The expected file name joins the "kilometers" value with spaces removed, the "teleflora"
     * value, the first picasso name and the "instant" value; the file must be non-empty and decode
     * as an image, and "bounds" must become the "amolikamolak" value plus that name.
     */
    @Test
    public void saveWritesTheJpegToDownloadsAndOpensTheReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        regular activity = start();
        String name = prefs().getString("kilometers", "").replace(" ", "") + prefs().getString("teleflora", "")
                + activity.getResources().getStringArray(R.array.picasso)[0] + prefs().getString("instant", "");

        activity.findViewById(R.id.despite).performClick();
        idle();

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        assertTrue(file.getPath(), file.length() > 0);
        try (FileInputStream in = new FileInputStream(file)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        assertEquals(prefs().getString("amolikamolak", "") + name, prefs().getString("bounds", null));
        assertEquals(ReviewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Without a grant the save click starts Dexter's permission activity instead of saving; the
     * test builds it from that intent and delivers a denial for both permissions. list() returns
     * null when Downloads does not exist, so null and empty both pass, and every queued intent is
     * drained to check that none opens the review.
     */
    @Test
    public void deniedStoragePermissionSavesNothing() {
        regular activity = start();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        activity.findViewById(R.id.despite).performClick();
        idle();
        Intent asked = nextStarted();
        assertEquals(DexterActivity.class.getName(), asked.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, asked).setup().get();
        idle();
        dexter.onRequestPermissionsResult(42, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        String[] written = downloads.list();
        assertTrue(written == null || written.length == 0);
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getClassName().equals(ReviewActivity.class.getName()));
        }
    }

    /**
     * removeId strips the trailing row id, so the assertion checks that the stream points into
     * MediaStore's external images table; reading it back through the content resolver shows the
     * bytes were written.
     */
    @Test
    public void shareInsertsTheImageAndOpensTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        regular activity = start();

        activity.findViewById(R.id.nomination).performClick();
        idle();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.removeId(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
