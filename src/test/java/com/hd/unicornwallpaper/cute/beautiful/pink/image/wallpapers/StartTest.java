/*
 * Launches the regular activity under Robolectric with native graphics and checks its launcher
 * screen. The gallery must hold one item per entry of the banjo string array, the preview image
 * must end up with a bitmap, and shared preferences must already hold the bundled configuration.
 * Finally, it renders the window's decor view into a PNG. The test idles the main looper after
 * launch and while waiting, because work posted there runs only when the test drains it.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static final String BUNDLED_KEYS = "decades jasbeer manvik runners lowered sage extra vatsa weighting diamonds"
            + " linda bases healing reactive shortcut practiced ideal vasant frozen high inevitable drove flags anupam"
            + " toxins parents surveys warsaw banks screened sweatshirt ujagar upgrade virus perl scheduler lesser monogram"
            + " bellevue gavin song vegetables avis worksheets timed slab remote perhaps misc supplement allegiance allowable"
            + " amolikamolak baby balaravi bengal blank charuvindha components datatype diecast dialog gong hariram instant"
            + " jeans kilometers knows lifelong machinery mann pictorial plantation prepare rodney teleflora windsor ignition";

    @Test
    public void launcherShowsGalleryPreviewAndBundledConfig() throws Exception {
        regular activity = Robolectric.buildActivity(regular.class).setup().get();
        // setup() drives the activity through resume; idling then runs callbacks it posted along
        // the way.
        shadowOf(Looper.getMainLooper()).idle();

        Gallery gallery = activity.findViewById(R.id.articulate);
        assertEquals(activity.getResources().getStringArray(R.array.banjo).length, gallery.getAdapter().getCount());
        ImageView preview = activity.findViewById(R.id.excerpts);
        // The preview fills asynchronously, so this polls up to 100 times at 20 ms each, about 2
        // seconds in all, idling after every sleep; if no bitmap arrives, the assertion below
        // fails.
        for (int i = 0; i < 100 && !(preview.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

        SharedPreferences prefs = activity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        for (String key : BUNDLED_KEYS.split(" ")) {
            // The key is the failure message, and the empty default makes a missing key fail just
            // like an empty value.
            assertTrue(key, !prefs.getString(key, "").isEmpty());
        }
        // Checks 3 × 6 = 18 keys, generators11 through generators36. Since split drops trailing
        // empty strings, "a,b,,,,,," counts as 2 fields, not 8.
        for (int group = 1; group <= 3; group++) {
            for (int n = 1; n <= 6; n++) {
                assertEquals(8, prefs.getString("generators" + group + n, "").split(",").length);
            }
        }
        // Only presence is checked; any stored value passes.
        assertTrue(prefs.contains("cries"));

        android.view.View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view still has zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
