/*
 * Drives AdManager's three-placement interstitial waterfall through the main activity and checks
 * which network each placement reaches by reading the show logs of the AdMob, Facebook and Unity
 * test hooks. Placements are config strings built by spec and passed under the keys k1, k2 and k3.
 * The daily counters kept in the shared preferences are read back with count, or written directly
 * to exhaust or retire a placement. Any call that may post work is followed by idle so load and
 * show callbacks run before the assertions.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.idle;
import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    /**
     * These static logs outlive a single test, so startTheApp clears them before each one.
     */
    static final List<String> ADMOB = InterstitialAd.testHook.shownUnitIds;
    static final List<String> FACEBOOK = com.facebook.ads.InterstitialAd.testHook.shownPlacementIds;
    static final List<String> UNITY = UnityAds.testHook.shownPlacementIds;
    /**
     * Today as yyyyMMdd digits in the default time zone; counters live under kind + this stamp +
     * key, so each day has its own keys.
     */
    static final String TODAY = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");

    ActivityController<regular> controller;
    regular activity;

    @Before
    public void startTheApp() {
        ADMOB.clear();
        FACEBOOK.clear();
        UNITY.clear();
        controller = Robolectric.buildActivity(regular.class).setup();
        idle();
        activity = controller.get();
    }

    /**
     * "maxDailyShows,maxDailyClicks,fiery,firstShowAfter,frequency,maxCap,type,unitid" with the
     * type named by its config key.
     */
    static String spec(int shows, int clicks, int firstShowAfter, int frequency, int maxCap, String typeKey, String unitId) {
        // The third field is always 0, and the type value is read from the preferences, so it is
        // empty when typeKey is absent; for example spec(2, 1, 0, 1, 100, "vatsa", "unitA") gives
        // "2,1,0,0,1,100," + the "vatsa" value + ",unitA".
        return shows + "," + clicks + ",0," + firstShowAfter + "," + frequency + "," + maxCap + "," + prefs().getString(typeKey, "") + "," + unitId;
    }

    static long count(String kind, String key) {
        return prefs().getLong(kind + TODAY + key, 0);
    }

    static String virus() {
        // Key of the extra counter that every show and click also increments, as
        // showsAndClicksAreCountedPerPlacementAndUnderVirus checks.
        return prefs().getString("virus", "");
    }

    boolean show(String c1, String c2, String c3) {
        boolean result = AdManager.tryShowAd(activity, "k1", c1, "k2", c2, "k3", c3);
        idle();
        return result;
    }

    /** Loads the waterfall as a screen does, showing on arrival when due. */
    void preload(String c1, String c2, String c3) {
        AdManager.loadAdConfigs(activity, "k1", c1, "k2", c2, "k3", c3, true);
        idle();
    }

    /**
     * adCounter is reset first because setup has already bound gallery items; binds 1 to 32 show
     * nothing, bind 33 shows, then 25 more show nothing and the 26th after them shows again. The
     * pause and resume pair must leave a different AdMob interstitial object in AdManager, which
     * shows that resuming preloads.
     */
    @Test
    public void galleryAsksForAShowOnThe33rdBindThenEvery26thAndPreloadsOnReturn() {
        Gallery gallery = activity.findViewById(R.id.articulate);
        activity.adCounter = 0;
        for (int bind = 1; bind <= 32; bind++) gallery.getAdapter().getView(0, null, gallery);
        idle();
        assertTrue(ADMOB.isEmpty());
        gallery.getAdapter().getView(0, null, gallery);
        idle();
        assertEquals(1, ADMOB.size());
        for (int bind = 1; bind <= 25; bind++) gallery.getAdapter().getView(0, null, gallery);
        idle();
        assertEquals(1, ADMOB.size());
        gallery.getAdapter().getView(0, null, gallery);
        idle();
        assertEquals(2, ADMOB.size());

        InterstitialAd before = AdManager.admobInterstitial;
        controller.pause().resume();
        idle();
        assertNotNull(AdManager.admobInterstitial);
        assertNotSame(before, AdManager.admobInterstitial);
    }

    /**
     * A placement is passed over when its unit id is empty, when one of its numbers cannot be
     * parsed, when today's shows reach maxDailyShows or when today's clicks reach maxDailyClicks.
     */
    @Test
    public void waterfallPicksTheFirstPlacementWithAUnitIdAndShowsAndClicksLeft() {
        String a = spec(2, 1, 0, 1, 100, "vatsa", "unitA"), b = spec(2, 1, 0, 1, 100, "weighting", "unitB"),
                c = spec(2, 1, 0, 1, 100, "diamonds", "game#unitC");
        assertTrue(show(spec(2, 1, 0, 1, 100, "vatsa", ""), b, c));
        assertEquals(Arrays.asList("unitB"), FACEBOOK);
        // replaceFirst turns the frequency field into x, giving "2,1,0,0,x,100,...", so k1 is
        // passed over again and unitB shows a second time.
        assertTrue(show(a.replaceFirst(",0,1,", ",0,x,"), b, c));
        assertEquals(Arrays.asList("unitB", "unitB"), FACEBOOK);

        // k1 now has 2 "viper" counts against maxDailyShows 2 and k2 has 1 "indonesian" count
        // against maxDailyClicks 1, so only k3 is left; its "game#unitC" reaches Unity as unitC.
        prefs().edit().putLong("viper" + TODAY + "k1", 2).putLong("indonesian" + TODAY + "k2", 1).apply();
        assertTrue(show(a, b, c));
        assertEquals(Arrays.asList("unitC"), UNITY);
        assertTrue(ADMOB.isEmpty());

        prefs().edit().putLong("viper" + TODAY + "k3", 2).apply();
        assertFalse(show(a, b, c));
        assertFalse(AdManager.loadAdConfigs(activity, "k1", a, "k2", b, "k3", c, false));

        // Clearing the preferences drops every counter and loadRawConfig reloads the config, so
        // the false below can only come from adsAllowed.
        prefs().edit().clear().apply();
        AdManager.loadRawConfig(activity);
        AdManager.adsAllowed = false;
        assertFalse(show(a, b, c));
        assertTrue(ADMOB.isEmpty());
    }

    /**
     * With firstShowAfter 2 and frequency 3 the first two calls are passed over, the third shows
     * and then every third call after it, so calls 3 and 6 show. shownAt has seven slots so the
     * index equals the call number; slot 0 stays false.
     */
    @Test
    public void cadenceShowsAfterTitledCallsThenEverySourabhthWhileTheCapIsBelowArgv() {
        String a = spec(10, 10, 2, 3, 100, "vatsa", "unitA");
        AdManager.loadAdConfigs(activity, "k1", a, "k2", "", "k3", "", false);
        idle();
        boolean[] shownAt = new boolean[7];
        for (int call = 1; call <= 6; call++) {
            int before = ADMOB.size();
            show(a, "", "");
            shownAt[call] = ADMOB.size() > before;
        }
        assertEquals("[false, false, false, true, false, false, true]", Arrays.toString(shownAt));

        // The "rupert" + key value carries no date; at 100 it matches maxCap 100 and keeps k2 from
        // showing on any of the three calls.
        prefs().edit().putLong("rupertk2", 100).apply();
        String capped = spec(10, 10, 0, 1, 100, "weighting", "unitB");
        for (int call = 1; call <= 3; call++) show("", capped, "");
        assertTrue(FACEBOOK.isEmpty());
    }

    /**
     * For each network in turn, one show that the hook reports as clicked must add 1 to the
     * placement's show and click counters and to the "virus" ones; with maxDailyClicks 1 a second
     * show is then refused although shows remain.
     */
    @Test
    public void showsAndClicksAreCountedPerPlacementAndUnderVirus() {
        String[] types = {"vatsa", "weighting", "diamonds"};
        String[] units = {"unitA", "unitB", "game#unitC"};
        for (int n = 0; n < 3; n++) {
            // The "virus" counters are never removed in the loop, so they are read before each
            // show and compared as deltas.
            long virusShows = count("viper", virus()), virusClicks = count("indonesian", virus());
            InterstitialAd.testHook.clickNextShow = com.facebook.ads.InterstitialAd.testHook.clickNextShow
                    = UnityAds.testHook.clickNextShow = true;
            String c = spec(5, 1, 0, 1, 100, types[n], units[n]);
            assertTrue(show(c, "", ""));
            assertEquals(types[n], 1, count("viper", "k1"));
            assertEquals(virusShows + 1, count("viper", virus()));
            assertEquals(types[n], 1, count("indonesian", "k1"));
            assertEquals(virusClicks + 1, count("indonesian", virus()));
            assertFalse("clicks reached maxDailyClicks", show(c, "", ""));
            prefs().edit().remove("viper" + TODAY + "k1").remove("indonesian" + TODAY + "k1").apply();
        }
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(ADMOB.size(), FACEBOOK.size(), UNITY.size()));
    }

    /**
     * AdMob load errors 1 and 3 and the five listed Facebook errors write 9999 into the
     * placement's show counter, above its maxDailyShows of 5, and the preload then shows the next
     * placement once. The unlisted errors 2 and 1000 change no counter, so nothing is retired and
     * no later placement is shown.
     */
    @Test
    public void listedLoadErrorsRetireThePlacementAndTheNextOneIsTried() {
        String a = spec(5, 5, 0, 1, 100, "vatsa", "unitA"), b = spec(5, 5, 0, 1, 100, "weighting", "unitB"),
                c = spec(5, 5, 0, 1, 100, "diamonds", "game#unitC");
        for (int code : new int[]{1, 3}) {
            // Counters are reset each round so the single k2 show is counted per error code.
            prefs().edit().remove("viper" + TODAY + "k1").remove("viper" + TODAY + "k2").apply();
            InterstitialAd.testHook.nextLoadError = code;
            preload(a, b, c);
            assertEquals(9999, count("viper", "k1"));
            assertEquals(1, count("viper", "k2"));
        }
        for (int code : new int[]{1001, 1002, 1011, 1012, 1203}) {
            prefs().edit().remove("viper" + TODAY + "k2").remove("viper" + TODAY + "k3").apply();
            com.facebook.ads.InterstitialAd.testHook.nextLoadError = code;
            preload("", b, c);
            assertEquals(9999, count("viper", "k2"));
            assertEquals(1, count("viper", "k3"));
        }
        prefs().edit().clear().apply();
        InterstitialAd.testHook.nextLoadError = 2;
        preload(a, b, c);
        com.facebook.ads.InterstitialAd.testHook.nextLoadError = 1000;
        preload("", b, c);
        assertEquals(0, count("viper", "k1") + count("viper", "k2") + count("viper", "k3"));
    }

    /**
     * Both calls return true, but only the id with a "#" separator reaches Unity, with the part
     * after it as the placement id.
     */
    @Test
    public void unityLoadsAfterInitialisationOnlyForGameIdHashPlacementId() {
        assertTrue(show("", "", spec(5, 5, 0, 1, 100, "diamonds", "unitC")));
        assertTrue(UNITY.isEmpty());
        assertTrue(show("", "", spec(5, 5, 0, 1, 100, "diamonds", "1234#unitC")));
        assertEquals(Arrays.asList("unitC"), UNITY);
    }
}
