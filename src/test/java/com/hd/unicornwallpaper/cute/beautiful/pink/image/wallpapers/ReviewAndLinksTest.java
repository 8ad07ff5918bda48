/*
 * Tests the review screen that opens after a wallpaper job and the links screen it can lead to.
 * review seeds the opening count "set_or_save_count" and the review count "effort" before building
 * the screen, which picks one of three modes, told apart by the title text, from those counts,
 * today's shows under the "virus" key and whether ads are allowed. Store links are made resolvable
 * with installStoreFor, and started intents are read in order through nextStarted or drained with
 * allStarted.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.idle;
import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.nextStarted;
import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewAndLinksTest {

    /**
     * Drops the intent, if any, that starting the app queued, so each test sees only what it
     * triggers.
     */
    @Before
    public void startTheAppAsTheUserDoes() {
        GalleryJobsTest.start();
        nextStarted();
    }

    static ReviewActivity review(long openedBefore, long reviews) {
        prefs().edit().putLong("set_or_save_count", openedBefore).putLong("effort", reviews).apply();
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        idle();
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Makes the store app ("bellevue") resolve the "lesser" link with the given suffix. */
    static ComponentName installStoreFor(String suffix) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = prefs().getString("bellevue", "");
        info.activityInfo.name = "StoreActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(prefs().getString("lesser", "") + suffix)), info);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Empties the started-intent queue, keeping the order of starts.
     */
    static List<Intent> allStarted() {
        List<Intent> started = new ArrayList<>();
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) started.add(intent);
        return started;
    }

    /**
     * With no review recorded the mode follows the opening count modulo 3: 0 gives the "baby"
     * title with both buttons, 1 "rodney", 2 "charuvindha", and 3 "baby" again but with back
     * hidden. Once a review is recorded, or four shows are counted under "virus" today, even
     * counts give "rodney" and odd ones "charuvindha".
     */
    @Test
    public void openingCountReviewsAndAdsPickTheMode() {
        String review = prefs().getString("baby", ""), first = prefs().getString("rodney", ""), second = prefs().getString("charuvindha", "");
        // Three-way cycle while no review is recorded.
        ReviewActivity activity = review(0, 0);
        assertEquals(review, text(activity, R.id.date));
        assertTrue(shown(activity, R.id.chitrarath) && shown(activity, R.id.metallica));
        assertEquals(first, text(review(1, 0), R.id.date));
        assertEquals(second, text(review(2, 0), R.id.date));
        activity = review(3, 0);
        assertEquals(review, text(activity, R.id.date));
        assertFalse(shown(activity, R.id.metallica));
        // Odd/even once a review is recorded.
        assertEquals(first, text(review(4, 1), R.id.date));
        assertEquals(second, text(review(5, 1), R.id.date));
        // Odd/even once four ads were shown today.
        String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        // Four shows under today's "virus" key; the line after resets it to 3 so later cases are
        // unaffected.
        prefs().edit().putLong("viper" + today + prefs().getString("virus", ""), 4).apply();
        assertEquals(first, text(review(0, 0), R.id.date));
        prefs().edit().putLong("viper" + today + prefs().getString("virus", ""), 3).apply();
        // Forced review, back hidden, while no review is recorded and ads are not allowed.
        AdManager.adsAllowed = false;
        activity = review(1, 0);
        assertEquals(review, text(activity, R.id.date));
        assertFalse(shown(activity, R.id.metallica));
        assertEquals(first, text(review(2, 1), R.id.date));
        // Title and description.
        assertEquals(prefs().getString("machinery", ""), text(activity, R.id.flyers));
        assertEquals(prefs().getString("bounds", ""), text(activity, R.id.synth));
    }

    /**
     * In review mode OK must add 1 to "effort", show a toast naming the Play Store, start exactly
     * one intent, to the store component registered for the app's package, and then leave only the
     * back button, labelled BACK, which finishes the screen.
     */
    @Test
    public void reviewOkCountsAsksThePlayFlowFallsBackToTheStoreThenLeavesOnlyBack() {
        ReviewActivity activity = review(0, 0);
        ComponentName store = installStoreFor(activity.getPackageName());

        activity.findViewById(R.id.using).performClick();
        idle();

        assertEquals(1, prefs().getLong("effort", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Play Store"));
        List<Intent> started = allStarted();
        assertEquals(1, started.size());
        assertEquals(store, started.get(0).getComponent());
        assertTrue(shown(activity, R.id.metallica));
        assertEquals("BACK", text(activity, R.id.metallica));
        assertFalse(shown(activity, R.id.using) || shown(activity, R.id.chitrarath) || shown(activity, R.id.date));
        activity.findViewById(R.id.metallica).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Without a registered store the single intent has no component and opens the "monogram" value
     * plus the package name.
     */
    @Test
    public void reviewOkWithoutTheStoreAppOpensTheFallbackPage() {
        ReviewActivity activity = review(0, 0);
        activity.findViewById(R.id.using).performClick();
        idle();
        List<Intent> started = allStarted();
        assertEquals(1, started.size());
        assertNull(started.get(0).getComponent());
        assertEquals(Uri.parse(prefs().getString("monogram", "") + activity.getPackageName()), started.get(0).getData());
    }

    /**
     * The link prefix depends on the "vegetables" value: the default value pairs with the "gavin"
     * prefix, while "Some Studio" pairs with "song".
     */
    @Test
    public void firstModeOkOpensTheDeveloperPage() {
        ReviewActivity activity = review(1, 0);
        activity.findViewById(R.id.using).performClick();
        assertEquals(Uri.parse(prefs().getString("gavin", "") + prefs().getString("vegetables", "")), nextStarted().getData());

        prefs().edit().putString("vegetables", "Some Studio").apply();
        activity.findViewById(R.id.using).performClick();
        assertEquals(Uri.parse(prefs().getString("song", "") + "Some Studio"), nextStarted().getData());
    }

    @Test
    public void secondModeOkOpensTheLinksPage() {
        review(2, 0).findViewById(R.id.using).performClick();
        assertEquals(LinksActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * With ads allowed, back shows an AdMob interstitial and keeps the screen open; with them off
     * it finishes, and close (R.id.capturing) finishes a fresh screen while ads are still off.
     */
    @Test
    public void backShowsAnInterstitialOrClosesAndCloseCloses() {
        ReviewActivity activity = review(1, 0);
        int shownBefore = InterstitialAd.testHook.shownUnitIds.size();
        activity.findViewById(R.id.metallica).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(shownBefore + 1, InterstitialAd.testHook.shownUnitIds.size());

        AdManager.adsAllowed = false;
        activity.findViewById(R.id.metallica).performClick();
        assertTrue(activity.isFinishing());

        activity = review(1, 0);
        activity.findViewById(R.id.capturing).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * On resume the screen finishes when "bending" holds the "banks" value; with the "upgrade"
     * value it stays open and AdManager gets a new AdMob interstitial object, shown by comparing
     * references with the one loaded at setup.
     */
    @Test
    public void comingBackClosesOnAKnownMarkerElsePreloads() {
        ActivityController<ReviewActivity> controller = Robolectric.buildActivity(ReviewActivity.class).setup();
        prefs().edit().putString("bending", prefs().getString("banks", "")).apply();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        controller = Robolectric.buildActivity(ReviewActivity.class).setup();
        idle();
        InterstitialAd loaded = AdManager.admobInterstitial;
        prefs().edit().putString("bending", prefs().getString("upgrade", "")).apply();
        controller.pause().resume();
        idle();
        assertFalse(controller.get().isFinishing());
        assertNotNull(AdManager.admobInterstitial);
        assertNotSame(loaded, AdManager.admobInterstitial);
    }

    /**
     * Each text view shows its preference value, the "jeans" one twice. Only the first logo's
     * link, built from the "avis" value, is registered with installStoreFor, so it goes to the
     * store component; the other seven open the "monogram" value plus their own key's value with
     * no component. R.id.unlock and R.id.leave each finish a screen.
     */
    @Test
    public void linksPageShowsItsTextsAndOpensEachLogo() {
        LinksActivity links = Robolectric.buildActivity(LinksActivity.class).setup().get();
        assertEquals(prefs().getString("bengal", ""), text(links, R.id.realtor));
        assertEquals(prefs().getString("lifelong", ""), text(links, R.id.checks));
        assertEquals(prefs().getString("jeans", ""), text(links, R.id.linking));
        assertEquals(prefs().getString("balaravi", ""), text(links, R.id.walmart));
        assertEquals(prefs().getString("jeans", ""), text(links, R.id.chatter));
        assertEquals(prefs().getString("diecast", ""), text(links, R.id.smiled));

        int[] logos = {R.id.provisions, R.id.mummy, R.id.scripting, R.id.rectal, R.id.pledged, R.id.suppressed, R.id.shrek, R.id.campaigns};
        // Keys are listed in the same order as the logos they belong to.
        String[] keys = "avis worksheets timed slab remote perhaps misc supplement".split(" ");
        ComponentName store = installStoreFor(prefs().getString(keys[0], ""));
        for (int i = 0; i < logos.length; i++) {
            links.findViewById(logos[i]).performClick();
            Intent opened = nextStarted();
            if (i == 0) {
                assertEquals(store, opened.getComponent());
            } else {
                assertNull(opened.getComponent());
                assertEquals(Uri.parse(prefs().getString("monogram", "") + prefs().getString(keys[i], "")), opened.getData());
            }
        }
        links.findViewById(R.id.unlock).performClick();
        assertTrue(links.isFinishing());
        links = Robolectric.buildActivity(LinksActivity.class).setup().get();
        links.findViewById(R.id.leave).performClick();
        assertTrue(links.isFinishing());
    }
}
