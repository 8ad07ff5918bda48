/*
 * Chooses, loads and shows one interstitial ad at a time from AdMob, Meta Audience Network or
 * Unity Ads, driven by settings kept in the "bhaveshcoating" SharedPreferences file. The settings
 * come from an encrypted raw resource (loadRawConfig). They are cached as JSON under "cries", with
 * a version number under "dementia", and init may replace them with a newer copy from Firebase
 * Realtime Database. Each request runs a three-step waterfall that skips placements whose per-day
 * show or click counters reached their caps. A per-placement frequency gate then decides whether
 * the current call should show. All state is static, with one load and one show in flight at a
 * time, tracked by loadInProgress and showInProgress, which the SDK callbacks clear while they
 * also bump the counters.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class AdManager {
    /**
     * Default value for most preference lookups; it is null until initAds assigns it, so methods
     * that read preferences are meant to run after initAds.
     */
    private static String spaceString;
    /**
     * Placement picked by the latest waterfall; both tryShowAd and loadAdConfigs overwrite it.
     */
    private static LinkSpec selectedAd;
    /**
     * Set by init and passed by applyRemoteConfig as showOnLoad, so when true the placement loaded
     * at start-up is shown as soon as it loads, subject to the frequency gate.
     */
    private static boolean retryEnabled;
    private static String key3;
    private static long fieryLimit;
    /**
     * Network type of the placement last handed to loadAd; isAdReady compares it with the
     * requested type, and loadAdConfigs clears it together with adUnitId when no placement
     * qualifies.
     */
    private static String adType;
    /**
     * typeAdMob, typeFacebook and typeUnity are read from preferences in initAds; a placement's
     * networkType is matched against these three strings to pick the SDK.
     */
    private static String typeAdMob;
    /**
     * config1..config3 and key1..key3 hold the last arguments of loadAdConfigs so that
     * load-failure callbacks can rerun the same waterfall.
     */
    private static String config2;
    private static AdRequest adRequest;
    private static String config1;
    private static String adUnitId;
    /**
     * Whether the load in progress should show itself from its loaded callback.
     */
    private static boolean showOnLoad;
    /**
     * Activity given to init; the Firebase callbacks use it after init has returned.
     */
    private static Activity appActivity;
    private static Activity lastActivity;
    /**
     * Config version read from Firebase; compared with localCount to decide whether to download
     * the full config.
     */
    private static Long remoteCount;
    private static SharedPreferences prefs;
    private static String errorSuffix;
    private static String key1;
    /**
     * Version of the cached config, from "dementia", or crowdBase when nothing usable was cached.
     */
    private static Long localCount;
    /**
     * Loaded AdMob ad; set in onAdLoaded and cleared at the start of each loadAd, on load failure
     * and once the ad is on screen.
     */
    public static InterstitialAd admobInterstitial;
    private static boolean placeholderFlag;
    /**
     * Activity that the callbacks use to reach preferences; loadAd, tryShowAd and isAdReady update
     * it.
     */
    private static Activity currentActivity;
    private static String defaultCount;
    private static Context appContext;
    private static IUnityAdsShowListener unityShowListener;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Per-session switch rolled in applyRemoteConfig; when false neither waterfall selects
     * anything.
     */
    public static boolean adsAllowed;
    private static boolean admobLoaded;
    /**
     * Counts loadAd calls since initAds reset it; isAdReady reports nothing ready while it is
     * zero.
     */
    private static int loadAttempts;
    private static LinkSpec selectedPlacement;
    private static String config3;
    private static String typeUnity;
    private static LinkSpec adConfig;
    private static long crowdBase;
    /**
     * Set when loadAd starts and cleared by the load callbacks, unknown types and exceptions;
     * while set, further loadAd calls return at once.
     */
    private static boolean loadInProgress;
    private static Context adContext;
    /**
     * Set by showAd before a show and cleared by SDK show or click callbacks; while set, showAd
     * does nothing.
     */
    private static boolean showInProgress;
    private static int maxAttempts;
    private static String hyphenString;
    private static Activity loadActivity;
    private static String selectedKey;
    /**
     * Unity ids parsed from a "gameId#placementId" unit id in loadAd; unityPlacementId is reused
     * by showAd.
     */
    private static String unityGameId = "";
    private static String key2;
    private static String typeFacebook;
    private static String unityPlacementId = "";
    private static boolean unityLoaded;
    /**
     * Turns error toasts on; applyRemoteConfig sets it from the cached config.
     */
    private static boolean debugToasts;
    /**
     * Key chosen by loadAdConfigs; starts as a single space and changes only when a placement
     * qualifies.
     */
    private static String pickedKey;
    /**
     * Key passed to the latest showAd; the click callbacks count clicks under it.
     */
    private static String storedKey;
    /**
     * Key of the placement given to the last loadAd; showAd counts shows under it and load
     * failures mark it used up.
     */
    private static String placementKey;
    /**
     * Set in init only when a network is connected; fetchRemoteConfig and pushConfigToRemote use
     * it and are reached only from init's Firebase callback.
     */
    private static FirebaseDatabase database;

    /**
     * Returns the key from the last showAd call, the same key the click callbacks count under.
     */
    public static String getStoredKey() {
        return storedKey;
    }

    // XORs src with the repeated key and hex-encodes each character
    private static String crypt(String src, String key) {
        int index,temp;
        String result="";
        String temp1;
        // The key is doubled until it covers src; with src "AB" and key "k" it becomes "kk".
        while(key.length()<src.length())
            key +=key;
        for(index=0;index<src.length();index++)
        {
            temp = src.charAt(index);
            // Each character is XORed with the key character at the same index and written in hex:
            // 'A' (0x41) XOR 'k' (0x6B) gives 0x2A, written "2a".
            temp1 = Integer.toHexString(temp^key.charAt(index));
            // Single-digit results get a leading zero so each pair reads back in unhexXor; an XOR
            // result above 0xFF still gives more than two digits.
            if(temp1.length()<2)
                temp1 = "0"+temp1;
            if(index==0)result=temp1;
            else result+=temp1;
        }
        return result;
    }

    /**
     * Reads today's click counter for keyMain, stored as "indonesian", the date as yyyyMMdd, then
     * keyMain; the click callbacks in loadAd increment it. Each new day gives a new key, so the
     * count starts again at 0.
     */
    private static long getClickCount(Activity app, String keyMain) {
        // java.sql.Date.toString gives yyyy-mm-dd; removing the dashes yields the yyyyMMdd part of
        // the key.
        java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
        String dateString = currentDate.toString();
        if (dateString == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateString = sdf.format(new java.util.Date());
        }
        String key = "indonesian" + dateString.replace("-", "") + keyMain;
        SharedPreferences sp = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**
     * Reads today's show counter, stored under "viper", the date as yyyyMMdd, then keyMain; showAd
     * increments it and the no-fill fallbacks set it to 9999. Returns 0 when nothing was stored
     * today.
     */
    public static long getShowCount(Activity app, String keyMain) {
        java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
        String dateString = currentDate.toString();
        if (dateString == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateString = sdf.format(new java.util.Date());
        }
        SharedPreferences sp = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        String key = "viper" + dateString.replace("-", "") + keyMain;
        return sp.getLong(key, 0);
    }
    /**
     * Downloads the full config node from the path made of the "perl" and "scheduler" preferences,
     * caches it and applies it again.
     */
    private static void fetchRemoteConfig(Activity app) {
        SharedPreferences prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        DatabaseReference dbRef = database.getReference(prefs.getString("perl", spaceString) + prefs.getString("scheduler", spaceString));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Maps the node onto running; when the node is empty the result is null and the
                // cache is left untouched.
                running config = snapshot.getValue(running.class);
                if (config != null) {
                    SharedPreferences.Editor prefsEditor = appActivity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE).edit();
                    Gson gson = new Gson();
                    // The chocolate part goes under "cries" and the crowd version under
                    // "dementia", the same keys cacheConfig writes, so the next init compares
                    // against the downloaded version.
                    String json = gson.toJson(config.chocolate);
                    prefsEditor.putString("cries", json);
                    prefsEditor.putLong("dementia", config.crowd);
                    prefsEditor.apply();
                    // Rolls adsAllowed again and reruns the waterfall with the new placement
                    // specs.
                    applyRemoteConfig(appActivity);
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // This toast appears whether or not debugToasts is on.
                Toast.makeText(appActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Waterfall over three placements. The first one that has a unit id, fewer shows today than
     * maxDailyShows and fewer clicks today than maxDailyClicks is loaded. Returns false without
     * loading when ads are switched off or no placement qualifies.
     */
    public static boolean loadAdConfigs(final Activity app, String k1, String c1, String k2, String c2,
                                        String k3, String c3, boolean showOnLoadParam) {
        SharedPreferences prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);

        // The arguments are stored before the adsAllowed check, so fallback callbacks have them
        // even on a call that selects nothing.
        config2 = c2;
        key2 = k2;
        key1 = k1;
        config1 = c1;
        key3 = k3;
        config3 = c3;
        // Null specs become empty strings before being parsed into LinkSpec objects.
        if (c1 == null) config1 = "";
        LinkSpec ad1 = new LinkSpec(config1);
        if (config2 == null) config2 = "";
        LinkSpec ad2 = new LinkSpec(config2);
        if (config3 == null) config3 = "";
        LinkSpec ad3 = new LinkSpec(config3);

        // Returns before any selection when the roll in applyRemoteConfig switched ads off for
        // this session.
        if (!adsAllowed) return false;

        // Each step reads today's counters for its own key: with ad1 allowing 5 shows and 5
        // already counted, ad1 fails and ad2 is tried; a placement marked 9999 after a no-fill
        // fails in the same way.
        long count1 = getShowCount(app, k1);
        long count2 = getClickCount(app, k1);

        selectedPlacement = null;
        pickedKey = " ";
        if (!ad1.unitId.equals("")
                && count1 < ad1.maxDailyShows
                && count2 < ad1.maxDailyClicks) {
            selectedPlacement = ad1;
            pickedKey = k1;
        } else {
            count1 = getShowCount(app, k2);
            count2 = getClickCount(app, k2);
            if (!ad2.unitId.equals("")
                    && count1 < ad2.maxDailyShows
                    && count2 < ad2.maxDailyClicks) {
                selectedPlacement = ad2;
                pickedKey = k2;
            } else {
                count1 = getShowCount(app, k3);
                count2 = getClickCount(app, k3);
                if (!ad3.unitId.equals("")
                        && count1 < ad3.maxDailyShows
                        && count2 < ad3.maxDailyClicks) {
                    selectedPlacement = ad3;
                    pickedKey = k3;
                }
            }
        }
        if (selectedPlacement != null) {
            selectedAd = selectedPlacement;
            // Returns true once a load was requested, even if loadAd ignores it because another
            // load is still running.
            loadAd(selectedPlacement, app, pickedKey, showOnLoadParam);
            return true;
        }
        // With both cleared, isAdReady reports false until a later loadAd sets them again.
        adType = null;
        adUnitId = null;
        return false;
    }

    /**
     * Shows the already loaded ad of the given network and counts the show; mainKey becomes
     * storedKey for click counting, while the show counters use placementKey from the last loadAd.
     */
    private static void showAd(Activity app, String adType, String mainKey) {
        SharedPreferences prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        storedKey = mainKey;
        try {
            // On each known-network path that gets past its ad check, the "sweatshirt" preference
            // is copied into "bending".
            String hotPink = prefs.getString("sweatshirt", spaceString);
            SharedPreferences.Editor editor;
            String dateString;

            if (adType.equals(typeAdMob)) {
                // With no ad object, returns without counting or marking a show in progress.
                if (admobInterstitial == null) return;
                prefs.edit().putString("bending", hotPink).apply();

                // Only one show at a time; a call while the flag is set returns without counting.
                if (showInProgress) return;
                showInProgress = true;

                editor = prefs.edit();
                java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
                dateString = currentDate.toString();
                if (dateString == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    dateString = sdf.format(new java.util.Date());
                }
                // Daily show count of this placement
                String audKey = "viper" + dateString.replace("-", "") + placementKey;
                editor.putLong(audKey, prefs.getLong(audKey, 0) + 1);
                // Daily show count under the "virus" key
                String viperKey = "viper" + dateString.replace("-", "") + prefs.getString("virus", spaceString);
                editor.putLong(viperKey, prefs.getLong(viperKey, 0) + 1);
                editor.apply();
                // The counts are applied before the SDK show call, so a show that then fails has
                // already been counted.
                admobInterstitial.show(app);

            } else if (adType.equals(typeFacebook)) {
                if (facebookInterstitial == null) return;
                prefs.edit().putString("bending", hotPink).apply();

                if (showInProgress) return;
                showInProgress = true;

                editor = prefs.edit();
                java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
                dateString = currentDate.toString();
                if (dateString == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    dateString = sdf.format(new java.util.Date());
                }
                // Daily show count of this placement
                String audKey = "viper" + dateString.replace("-", "") + placementKey;
                editor.putLong(audKey, prefs.getLong(audKey, 0) + 1);
                // Daily show count under the "virus" key
                String viperKey = "viper" + dateString.replace("-", "") + prefs.getString("virus", spaceString);
                editor.putLong(viperKey, prefs.getLong(viperKey, 0) + 1);
                editor.apply();
                facebookInterstitial.show();

            } else if (adType.equals(typeUnity)) {
                prefs.edit().putString("bending", hotPink).apply();

                if (showInProgress) return;
                showInProgress = true;

                editor = prefs.edit();
                java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
                dateString = currentDate.toString();
                if (dateString == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    dateString = sdf.format(new java.util.Date());
                }
                // Daily show count of this placement
                String audKey = "viper" + dateString.replace("-", "") + placementKey;
                editor.putLong(audKey, prefs.getLong(audKey, 0) + 1);
                // Daily show count under the "virus" key
                String viperKey = "viper" + dateString.replace("-", "") + prefs.getString("virus", spaceString);
                editor.putLong(viperKey, prefs.getLong(viperKey, 0) + 1);
                editor.apply();
                // The listener built in loadAd clears showInProgress when the ad starts,
                // completes, fails or is clicked.
                UnityAds.show(app, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            } else {
                // An unrecognised network type only shows the "allegiance" preference as a toast,
                // and only in debug mode.
                if (debugToasts)
                    Toast.makeText(appContext, prefs.getString("allegiance", spaceString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("wedding", e.getMessage());
            if (debugToasts)
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Returns false when the placement is due to be shown on this call
    private static Boolean checkFrequency(Activity app,String keyMain, Long iniFirstShow,Long frequency,Long max)
    {
        SharedPreferences prefs=app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // "audience" plus the key counts each call, whether or not it shows, and carries no date.
        String key = "audience" + keyMain;
        long audience = prefs.getLong(key, 0) + 1;
        editor.putLong(key, audience);
        editor.apply();

        // rolledCap is the random value that initAds stores for this key on each start; the
        // placement can show only while it is below max.
        long rolledCap = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE).getLong("rupert"+keyMain, 0);

        // With firstShowAfter 2 and frequency 3, calls 1 and 2 return true; call 3 gives
        // frequency_count 0 and returns false; calls 4 and 5 return true; call 6 returns false
        // again.
        long frequency_count = audience - iniFirstShow - 1;
        if (audience > iniFirstShow) {
            // frequency is used as the modulus, so it must be non-zero; zero throws
            // ArithmeticException.
            if (frequency_count % frequency == 0 && rolledCap<max) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts loading one placement and wires the callbacks that count clicks, clear the progress
     * flags, fall back on chosen errors and optionally show once the ad is loaded.
     */
    private static void loadAd(LinkSpec config, Activity app, String mainKey, boolean showWhenLoaded) {
        if (loadInProgress) return;
        loadInProgress = true;
        // These fields record what is being loaded: isAdReady later matches adType and adUnitId
        // against a request, and the callbacks read placementKey, adConfig and showOnLoad.
        prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        loadActivity = app;
        placementKey = mainKey;
        adContext = app.getApplicationContext();
        adConfig = config;
        fieryLimit = config.fiery;
        adUnitId = config.unitId;
        showOnLoad = showWhenLoaded;
        currentActivity = app;
        // Any call that gets past the loadInProgress guard counts, whatever the network or
        // outcome.
        loadAttempts++;
        adType = config.networkType;
        try {
            // Drops the previous load's ad objects so isAdReady cannot report an ad from another
            // placement as ready.
            unityLoaded = false;
            admobLoaded = false;
            admobInterstitial = null;
            placeholderFlag = false;
            unityShowListener = null;
            facebookInterstitial = null;
            if (adType.equals(typeAdMob)) {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(new String[]{"your device id should go here"})).build());
                adRequest = new AdRequest.Builder().build();
                final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Failed and dismissed shows clear both flags, so the next tryShowAd can
                        // load or show again.
                        loadInProgress = false;
                        showInProgress = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInProgress = false;
                        showInProgress = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The shown ad is discarded, so isAdReady returns false and the next
                        // tryShowAd starts a fresh load.
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdClicked() {
                        SharedPreferences clickPrefs = currentActivity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = clickPrefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        // Clicks are counted per day under "indonesian", both per placement and as
                        // a total under the "virus" key. The waterfall compares these counts
                        // against each placement's maxDailyClicks cap.
                        String clickKey = "indonesian" + dateString.replace("-", "") + storedKey;
                        editor.putLong(clickKey, clickPrefs.getLong(clickKey, 0) + 1);
                        String virusKey = "indonesian" + dateString.replace("-", "") + clickPrefs.getString("virus", spaceString);
                        editor.putLong(virusKey, clickPrefs.getLong(virusKey, 0) + 1);
                        editor.apply();
                        // A click also ends the show state for AdMob, besides dismissal or
                        // failure.
                        showInProgress = false;
                    }
                };
                InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.i("jews", error.getMessage());
                        // Clearing the flag first lets the loadAd inside the rerun waterfall
                        // proceed instead of returning at its guard.
                        loadInProgress = false;
                        admobInterstitial = null;
                        // Other error codes only clear the state; no fallback placement is tried.
                        if (error.getCode() == 3 || error.getCode() == 1) {
                            // Mark this placement as used up for today and fall back to the next one
                            SharedPreferences.Editor editor = currentActivity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE).edit();
                            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            // Writing 9999 as today's show count makes this placement fail its
                            // maxDailyShows cap for the rest of the day, provided that cap is at
                            // most 9999.
                            // The waterfall below then moves on to the next placement.
                            editor.putLong("viper" + dateString.replace("-", "") + placementKey, 9999L);
                            editor.apply();
                            // Reruns the waterfall with the stored arguments; because this key now
                            // shows 9999 for today, the next placement is chosen, and once all
                            // three are marked loadAdConfigs returns false.
                            loadAdConfigs(currentActivity, key1, config1, key2, config2, key3, config3, showOnLoad);
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        admobInterstitial = ad;
                        loadInProgress = false;
                        admobLoaded = true;
                        // The show callbacks are attached before any show so the flags and click
                        // counts are kept.
                        admobInterstitial.setFullScreenContentCallback(fullScreenCallback);
                        // Shows at once only when requested and the frequency gate says this call
                        // is due; otherwise the loaded ad waits for a later tryShowAd.
                        if (showOnLoad) {
                            if (!checkFrequency(currentActivity, placementKey, adConfig.firstShowAfter, adConfig.frequency, adConfig.maxCap)) {
                                showAd(currentActivity, adConfig.networkType, placementKey);
                            }
                        }
                    }
                };
                InterstitialAd.load(loadActivity, adUnitId, adRequest, loadCallback);
            } else if (adType.equals(typeFacebook)) {
                // A new Audience Network ad is created per load; its listener below handles both
                // load and show events.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences clickPrefs = currentActivity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = clickPrefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String clickKey = "indonesian" + dateString.replace("-", "") + storedKey;
                        editor.putLong(clickKey, clickPrefs.getLong(clickKey, 0) + 1);
                        String virusKey = "indonesian" + dateString.replace("-", "") + clickPrefs.getString("virus", spaceString);
                        editor.putLong(virusKey, clickPrefs.getLong(virusKey, 0) + 1);
                        editor.apply();
                        // The ad is dropped on click and on dismissal, so isAdReady reports false
                        // and the next tryShowAd reloads.
                        facebookInterstitial = null;
                        showInProgress = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // For this network the show state ends as soon as the impression is logged
                        // or the ad is displayed.
                        showInProgress = false;
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        showInProgress = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        loadInProgress = false;
                        showInProgress = false;
                        facebookInterstitial = null;
                        System.out.println(error.getErrorMessage());
                        if (debugToasts)
                            Toast.makeText(currentActivity, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        // Only these error codes mark the placement used up and fall back; any
                        // other error just clears the state.
                        if (error.getErrorCode() == 1001 || error.getErrorCode() == 1002 || error.getErrorCode() == 1011
                                || error.getErrorCode() == 1012 || error.getErrorCode() == 1203) {
                            // Mark this placement as used up for today and fall back to the next one
                            SharedPreferences.Editor editor = currentActivity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE).edit();
                            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            editor.putLong("viper" + dateString.replace("-", "") + placementKey, 9999L);
                            editor.apply();
                            loadAdConfigs(currentActivity, key1, config1, key2, config2, key3, config3, showOnLoad);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        showInProgress = false;
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Readiness for this network comes from isAdLoaded on the ad object, so no
                        // flag is set here.
                        loadInProgress = false;
                        if (showOnLoad) {
                            if (!checkFrequency(currentActivity, placementKey, adConfig.firstShowAfter, adConfig.frequency, adConfig.maxCap)) {
                                showAd(currentActivity, adConfig.networkType, placementKey);
                            }
                        }
                    }
                };
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
            } else if (adType.equals(typeUnity)) {
                // Unity ids are stored as "gameId#placementId"
                String[] parts = adUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // Any other shape, such as a missing or extra '#', leaves both ids empty and
                // clears loadInProgress without contacting Unity.
                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacementId = parts[1];
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            // A click clears the show state and is counted per day like the other
                            // networks.
                            showInProgress = false;
                            SharedPreferences clickPrefs = currentActivity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = clickPrefs.edit();
                            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            String clickKey = "indonesian" + dateString.replace("-", "") + storedKey;
                            editor.putLong(clickKey, clickPrefs.getLong(clickKey, 0) + 1);
                            String virusKey = "indonesian" + dateString.replace("-", "") + clickPrefs.getString("virus", spaceString);
                            editor.putLong(virusKey, clickPrefs.getLong(virusKey, 0) + 1);
                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            // Unity clears the show state as soon as the ad starts, unlike AdMob,
                            // which waits for dismissal.
                            showInProgress = false;
                        }
                    };
                    final IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            // isAdReady treats Unity as ready when this flag is set and
                            // unityShowListener is non-null.
                            unityLoaded = true;
                            loadInProgress = false;
                            if (showOnLoad) {
                                if (!checkFrequency(currentActivity, placementKey, adConfig.firstShowAfter, adConfig.frequency, adConfig.maxCap)) {
                                    // showAd counts the show.
                                    showAd(currentActivity, adConfig.networkType, placementKey);
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            // Unity load failures only clear the flag and log; no fallback
                            // placement is tried.
                            loadInProgress = false;
                            Log.e("UnityAdsExample",
                                    "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }
                    };
                    // Loading waits for SDK initialisation, so initialize runs on each Unity load
                    // and the load starts in its completion callback.
                    IUnityAdsInitializationListener initListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            UnityAds.load(unityPlacementId, unityLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                            // If initialisation fails, no load runs; clearing the flag lets a
                            // later request try again.
                            loadInProgress = false;
                        }
                    };
                    UnityAds.initialize(loadActivity, unityGameId, false, initListener);
                } else {
                    loadInProgress = false;
                }
            } else {
                // An unrecognised network type ends the load at once.
                loadInProgress = false;
                if (debugToasts) {
                    Context context = adContext;
                    Toast.makeText(context,
                            context.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE).getString("allegiance", spaceString),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception while wiring a load clears the flag so the next request is not
            // blocked.
            loadInProgress = false;
            System.out.println(e.getMessage());
            Log.e("wedding", e.getMessage() + errorSuffix);
            if (debugToasts)
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Decrypts the bundled config and stores its quoted key/value pairs
    public static void loadRawConfig(Activity app) {
        SharedPreferences prefs;
        prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        InputStream inputStream;
        BufferedReader rd = null;
        try {
            inputStream = app.getResources().openRawResource(R.raw.hillary);
            rd  = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available(), and a single read fills as much of it as it
            // can.
            int len = inputStream.available();
            char[] charBuffer = new char[len];
            rd.read(charBuffer);
            rd.close();
            String str = new String(charBuffer);
            String packageName="com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers";
            // The decryption key is itself produced by crypt from the package name plus "google"
            // and a fixed string.
            String decryptKey = crypt(packageName + "google", "srepapllaw.egami.knip.lufituaeb.etuc.repapllaw" + "nrocinu.dh.moc");
            // The resource holds hex text; an odd length makes unhexXor throw.
            str=unhexXor(str,decryptKey);
            SharedPreferences.Editor editor = prefs.edit();
            String[] lines=str.split("\n");
            for(int i=0;i<lines.length;i++) {
                // A line such as "a": "b" splits on quotes into "", a, ": " and b, so parts[1]
                // becomes the preference name and parts[3] its value.
                String[] parts = lines[i].split("\"");
                // Lines with fewer than four parts are skipped, and a repeated name keeps its last
                // value.
                if(parts.length>3)editor.putString(parts[1],parts[3]);
            }
            editor.apply();
        }
        catch (IOException e) {
            // Only IOException is caught here; other exceptions reach the caller.
            Log.e("ContentValues", e.getMessage());
        }finally {
            if(rd!=null)
                try {
                    rd.close();
                }
                catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
        }
    }


    /**
     * Initialises the SDKs, makes sure a cached config exists and applies it, then asks Firebase
     * whether a newer version exists.
     */
    public static void init(final Activity app, boolean retry) {
        // initAds must run first: it sets spaceString, crowdBase and the network type names that
        // every later step reads.
        initAds(app);
        SharedPreferences prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        retryEnabled=retry;

        String json = prefs.getString("cries", spaceString);
        localCount=0L;
        appActivity=app;
        // A cached JSON with a non-zero version under "dementia" counts as the local config;
        // otherwise the bundled values are cached and crowdBase becomes the local version.
        if(!json.equals(spaceString))
        {
            localCount=prefs.getLong("dementia", 0);
        }
        if(localCount==0L) {
            cacheConfig(app);
            localCount = crowdBase;
        }

        // Applies the cached config at once, so ads can load before Firebase answers; a newer
        // remote copy is applied again later.
        applyRemoteConfig(app);


        if(isNetworkConnected(app)) {
            try {
                remoteCount = null;

                FirebaseApp.initializeApp(app);
                database = FirebaseDatabase.getInstance();

                // Only the "crowd" version number is read first, so the full node is downloaded
                // only when it is newer.
                DatabaseReference crowdRef = database.getReference(prefs.getString("perl",spaceString)+prefs.getString("scheduler",spaceString)).child("crowd");
                crowdRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remoteCount=snapshot.getValue(Long.class);
                        // An empty version means nothing is stored remotely yet: the local config
                        // is uploaded and its version taken as the remote one.
                        if(remoteCount==null) {
                            pushConfigToRemote(appActivity);
                            remoteCount=crowdBase;
                        }
                        // With local 3 and remote 4 the full node is fetched; with remote 3 or
                        // lower the cached copy stays.
                        if(remoteCount>localCount)
                            fetchRemoteConfig(appActivity);
                    }
                    @Override
                    public void onCancelled(DatabaseError error) {
                        if(debugToasts)
                            Toast.makeText(appActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            catch(Exception e)
            {
                if(debugToasts)
                    Toast.makeText(app, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Initialises AdMob and Audience Network, reads settings that loadRawConfig stored, resets the
     * progress flags and draws a fresh random value per placement key for the frequency gate.
     */
    public static void initAds(Activity app) {
        // AdMob initialisation is not awaited; the empty listener ignores its result.
        MobileAds.initialize(app, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(app);
        spaceString="";
        hyphenString="-";
        SharedPreferences prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        defaultCount = prefs.getString("jasbeer", spaceString);
        // audienceLimit and crowdBase both come from "decades", falling back to "jasbeer"; the
        // value must parse as a number or this method throws NumberFormatException.
        int audienceLimit = Integer.parseInt(prefs.getString("decades", defaultCount));
        crowdBase = Long.parseLong(prefs.getString("decades", defaultCount));
        // These preferences include the three keys that applyRemoteConfig uses as placement keys
        // ("inevitable", "bases" and "warsaw"); only keys read here get a random "rupert" value.
        String part1 = prefs.getString("linda", spaceString);
        String part2 = prefs.getString("bases", spaceString);
        String part10 = prefs.getString("healing", spaceString);
        String part3 = prefs.getString("reactive", spaceString);
        String part9 = prefs.getString("shortcut", spaceString);
        String part4 = prefs.getString("practiced", spaceString);
        String part5 = prefs.getString("ideal", spaceString);
        String part11 = prefs.getString("vasant", spaceString);
        String part15 = prefs.getString("frozen", spaceString);
        String part12 = prefs.getString("high", spaceString);
        String part13 = prefs.getString("inevitable", spaceString);
        String part18 = prefs.getString("drove", spaceString);
        String part17 = prefs.getString("flags", spaceString);
        String part16 = prefs.getString("anupam", spaceString);
        String part7 = prefs.getString("toxins", spaceString);
        String part14 = prefs.getString("parents", spaceString);
        String part8 = prefs.getString("surveys", spaceString);

        String part19 = prefs.getString("warsaw", spaceString);

        // Flags start cleared and ads allowed; applyRemoteConfig later rolls adsAllowed again and
        // sets debugToasts from the config.
        loadInProgress=false;
        adsAllowed=true;
        showInProgress=false;
        debugToasts=false;

        SharedPreferences.Editor editor = prefs.edit();
        // These three stored counters are reset to zero on each start.
        editor.putLong("cognition",0);
        editor.putLong("gloss",0);
        editor.putLong("diagrams",0);

        // nextInt(audienceLimit) + 1 draws from 1 to audienceLimit: with 5, values run 1 to 5, and
        // a placement with maxCap 3 can pass the gate only when 1 or 2 was drawn. audienceLimit
        // must be positive or nextInt throws.
        editor.putLong("rupert"+part11,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part16,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part15,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part17,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part12,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part10,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part1,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part2,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part7,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part8,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part3,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part19,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part4,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part13,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part9,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part14,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part18,new Random().nextInt(audienceLimit) + 1);
        editor.putLong("rupert"+part5,new Random().nextInt(audienceLimit) + 1);
        editor.apply();

        // Zero loads so far, so isAdReady reports false until loadAd runs.
        loadAttempts=0;
        errorSuffix=prefs.getString("components", spaceString);

        defaultCount = prefs.getString("jasbeer", spaceString);
        typeUnity=prefs.getString("diamonds", spaceString);
        // "manvik" falls back to "jasbeer" and must parse as an int.
        maxAttempts=Integer.parseInt(prefs.getString("manvik", defaultCount));
        typeAdMob=prefs.getString("vatsa", spaceString);
        typeFacebook=prefs.getString("weighting", spaceString);
        localCount=0L;
        String json = prefs.getString("cries", spaceString);

        // Same cache check as in init, so a usable cached config exists once initAds returns.
        if(!json.equals(spaceString))
        {
            localCount=prefs.getLong("dementia", 0);
        }
        if(localCount==0L) {
            cacheConfig(app);
            localCount = crowdBase;
        }
    }
    /**
     * Builds a ConfigData from the bundled preference values, stores it as JSON under "cries", and
     * stores crowdBase as its version under "dementia".
     */
    private static void cacheConfig(Activity app) {
        SharedPreferences prefs;
        SharedPreferences.Editor prefsEditor;

        prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);

        ConfigData user = new ConfigData();

        // The numeric fields are parsed with Long.parseLong, so a missing "runners", "lowered",
        // "sage" or "extra" entry throws NumberFormatException.
        user.dive=Long.parseLong(prefs.getString("runners", spaceString));
        user.donkey=prefs.getString("knows", spaceString);
        user.lisp32=prefs.getString("generators32","");
        user.reads=prefs.getString("plantation", spaceString);
        user.lisp36=prefs.getString("generators36","");
        user.bestiality=Long.parseLong(prefs.getString("lowered", spaceString));
        user.lisp34=prefs.getString("generators34", "");
        user.lisp33=prefs.getString("generators33", "");
        user.wraps=prefs.getString("vegetables", spaceString);
        user.spot=Long.parseLong(prefs.getString("sage", spaceString));
        // "generators" entries default to empty strings; lisp11 to lisp13 are the placement specs
        // that applyRemoteConfig feeds to the waterfall.
        user.lisp14=prefs.getString("generators14","");
        user.lisp26=prefs.getString("generators26","");
        user.lisp21=prefs.getString("generators21","");
        user.wordpress=Long.parseLong(prefs.getString("extra", spaceString));
        user.lisp35=prefs.getString("generators35","");
        user.lisp11=prefs.getString("generators11","");
        user.lisp25=prefs.getString("generators25","");
        user.lisp13=prefs.getString("generators13","");
        user.lisp23=prefs.getString("generators23","");
        user.vishwambhar=prefs.getString("gong", spaceString);
        user.lisp31=prefs.getString("generators31","");
        user.caicos = 0L;
        user.lisp16=prefs.getString("generators16","");
        user.lisp24=prefs.getString("generators24","");
        user.lisp15=prefs.getString("generators15","");
        user.lisp12=prefs.getString("generators12","");
        user.lisp22=prefs.getString("generators22","");

        Gson gson = new Gson();
        String json = gson.toJson(user);
        prefsEditor = prefs.edit();
        // The version is written with the JSON so that init and initAds find a non-zero local
        // version next time, provided crowdBase is non-zero.
        prefsEditor.putLong("dementia",crowdBase);
        prefsEditor.putString("cries", json);
        prefsEditor.apply();
    }
    /**
     * Uploads the bundled config, wrapped in a running object with crowdBase as its version, to
     * the node that fetchRemoteConfig reads; init calls it only when that node has no version yet.
     */
    private static void pushConfigToRemote(Activity app) {
        SharedPreferences prefs;

        prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);

        ConfigData user = new ConfigData();

        user.lisp14=prefs.getString("generators14","");
        user.lisp13=prefs.getString("generators13","");
        user.reads=prefs.getString("plantation", spaceString);
        user.caicos = 0L;
        user.lisp36=prefs.getString("generators36","");
        // The same parsing rules as cacheConfig apply; missing numeric entries throw here.
        user.spot=Long.parseLong(prefs.getString("sage", spaceString));
        user.lisp26=prefs.getString("generators26","");
        user.dive=Long.parseLong(prefs.getString("runners", spaceString));
        user.lisp23=prefs.getString("generators23","");
        user.lisp34=prefs.getString("generators34","");
        user.lisp11=prefs.getString("generators11","");
        user.wordpress=Long.parseLong(prefs.getString("extra", spaceString));
        user.lisp12=prefs.getString("generators12","");
        user.lisp35=prefs.getString("generators35","");
        user.vishwambhar=prefs.getString("gong", spaceString);
        user.lisp33=prefs.getString("generators33","");
        user.donkey=prefs.getString("knows", spaceString);
        user.bestiality=Long.parseLong(prefs.getString("lowered", spaceString));
        user.wraps=prefs.getString("vegetables", spaceString);
        user.lisp21=prefs.getString("generators21","");
        user.lisp25=prefs.getString("generators25","");
        user.lisp15=prefs.getString("generators15","");
        user.lisp32=prefs.getString("generators32","");
        user.lisp24=prefs.getString("generators24","");
        user.lisp22=prefs.getString("generators22","");
        user.lisp16=prefs.getString("generators16","");
        user.lisp31=prefs.getString("generators31","");
        running config=new running();
        config.crowd=crowdBase;
        config.chocolate=user;
        // Same path as fetchRemoteConfig and the version read in init, made of the "perl" and
        // "scheduler" preferences.
        DatabaseReference myRef = database.getReference(prefs.getString("perl",spaceString)+prefs.getString("scheduler",spaceString));
        myRef.setValue(config);
    }
    /**
     * True only when an active network exists and reports connected; otherwise init skips Firebase
     * and the cached config stays in use.
     */
    private static boolean isNetworkConnected(Activity app) {
        ConnectivityManager cm
                = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
    /**
     * Reads the cached config, rolls whether ads run this session, sets debugToasts, and starts
     * the waterfall for the three configured placements.
     */
    private static void applyRemoteConfig(Activity app) {
        SharedPreferences prefs = app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("cries", spaceString);
        ConfigData conf = gson.fromJson(json, ConfigData.class);
        // The draw is 1 to 100: with a stored bestiality of 70, draws up to 70 keep ads on and
        // draws 71 to 100 switch them off for the session.
        int myHundredNumber = new Random().nextInt(100) + 1;
        if(myHundredNumber>conf.bestiality)
            adsAllowed=false;
        else
            adsAllowed=true;
        // debugToasts turns on when the config's vishwambhar value equals the "allowable"
        // preference.
        String strGong = prefs.getString("allowable", spaceString);
        if(conf.vishwambhar.equals(strGong))
            debugToasts=true;
        else
            debugToasts=false;

        String k2 = prefs.getString("bases", spaceString);
        String k3 = prefs.getString("warsaw", spaceString);

        // The first key comes from "inevitable", the specs are lisp11, lisp12 and lisp13, and
        // retryEnabled decides whether the loaded ad shows at once.
        loadAdConfigs(app,prefs.getString("inevitable", spaceString),conf.lisp11,k2,conf.lisp12,k3,conf.lisp13, retryEnabled);
    }

    // Decodes hex pairs and XORs them with the repeated key
    private static String unhexXor(String src,String key) {
        StringBuilder sb = new StringBuilder();
        // The key grows until it has one character for each hex pair.
        while(key.length()<src.length()/2)
            key +=key;
        // src must have even length; a trailing lone digit makes substring throw.
        for(int i=0;i< src.length();i+=2)
        {
            int temp= Integer.parseInt(src.substring(i,i+2),16);
            // This reverses crypt: "2a" with key "k" gives 0x2A XOR 0x6B, which is 0x41, 'A'.
            sb.append(Character.toString((char) (key.charAt(i/2)^temp)));
        }
        return sb.toString();
    }

    /**
     * Runs the same waterfall as loadAdConfigs, then shows the chosen placement if its ad is
     * loaded and the frequency gate says this call is due, or else starts a load that shows on
     * completion. Returns true when it showed or started a load, and false when ads are off, no
     * placement qualifies or the loaded ad is not due.
     */
    public static boolean tryShowAd (Activity app,
                                     String k1, String c1,
                                     String k2, String c2,
                                     String k3, String c3)
    {
        SharedPreferences prefs=app.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        currentActivity=app;

        // Unlike loadAdConfigs, this does not store its arguments, so load-failure fallbacks rerun
        // whatever loadAdConfigs stored last.
        if(c1==null)c1="";
        LinkSpec ad1=new LinkSpec(c1);
        if(c2==null)c2="";
        LinkSpec ad2=new LinkSpec(c2);
        if(c3==null)c3="";
        LinkSpec ad3=new LinkSpec(c3);

        long showCount,clickCount;
        if(adsAllowed)
        {

            showCount=getShowCount(app,k1);
            clickCount=getClickCount(app,k1);

                selectedAd =null;
                selectedKey =" ";
                if(!ad1.unitId.equals("")&& showCount<ad1.maxDailyShows && clickCount<ad1.maxDailyClicks)
                {
                    selectedAd =ad1;
                    selectedKey =k1;
                }
                else
                {
                    showCount=getShowCount(app,k2);
                    clickCount=getClickCount(app,k2);

                    if(!ad2.unitId.equals("")&& showCount<ad2.maxDailyShows && clickCount<ad2.maxDailyClicks)
                    {
                        selectedAd=ad2;
                        selectedKey=k2;
                    }
                    else
                    {
                        showCount=getShowCount(app,k3);
                        clickCount=getClickCount(app,k3);

                        if(!ad3.unitId.equals("")&& showCount<ad3.maxDailyShows && clickCount<ad3.maxDailyClicks)
                        {
                            selectedAd=ad3;
                            selectedKey=k3;
                        }
                    }
                }

                if(selectedAd !=null)
                {
                    // isAdReady compares with what the last loadAd recorded, so an ad loaded for
                    // another network or unit id counts as not ready and a new load is started.
                    if(isAdReady(app, selectedAd.networkType, selectedAd.unitId))
                    {
                        // The gate runs only on the ready path; on the load path the loaded
                        // callback runs it, so each successful request bumps the audience counter
                        // once.
                        if(!checkFrequency(app,selectedKey, selectedAd.firstShowAfter, selectedAd.frequency, selectedAd.maxCap))
                        {
                            try {
                                lastActivity=app;
                                appContext=app.getApplicationContext();
                                // showAd returns without showing if another show is still in
                                // progress, yet true is returned here either way.
                                showAd(app, selectedAd.networkType, selectedKey);
                                return true;
                            }

                            catch(Exception e)
                            {
                                Log.e("wedding", e.getMessage()+ errorSuffix);
                                if(debugToasts)
                                    Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                    }

                    else
                    {
                        // Loads with showOnLoad true; true is returned even when loadAd ignores
                        // the call because a load is already running.
                        loadAd(selectedAd,app,selectedKey,true);
                        return true;
                    }
                }

        }
        return false;
    }

    /**
     * Checks that the last loaded placement matches the requested network and unit id and that its
     * SDK reports an ad in hand.
     */
    private static boolean isAdReady(Activity app, String networkType, String unitId) {

        currentActivity=app;
        // adType is null before any load and after a waterfall with no match; adUnitId is set and
        // cleared together with it.
        if(adType==null) return false;
        if(!adType.equals(networkType))return false;
        if(!adUnitId.equals(unitId))return false;
        if(loadActivity==null)return false;
        if(app==null)return false;
        try {

            // No load has been attempted since initAds, so nothing can be ready.
            if (loadAttempts == 0) return false;

            if (networkType.equals(typeAdMob)) {
                if (admobInterstitial == null) return false;
                // An AdMob ad counts as ready only while the ad object exists and onAdLoaded has
                // run.
                return admobLoaded;
            }
            else if (networkType.equals(typeFacebook)) {
                if (facebookInterstitial == null) return false;
                return facebookInterstitial.isAdLoaded();
            } else if (networkType.equals(typeUnity)) {
                // The listener exists only after a well-formed Unity id was parsed in loadAd.
                if (unityShowListener == null) return false;
                return unityLoaded;
            }
        }
        catch(Exception e)
        {
            Log.e("wedding", e.getMessage()+ errorSuffix);
            if(debugToasts)
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }


        // Unrecognised network types and caught exceptions end up here and report not ready.
        return false;
    }
}
