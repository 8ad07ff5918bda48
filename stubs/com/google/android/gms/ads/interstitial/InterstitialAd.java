/* Stand-in for the Google Mobile Ads SDK (AdMob), which no public registry serves: only the members this app calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

/** Loads fill at once unless the test hook names an error code; a shown ad reports shown, then dismissed. */
public class InterstitialAd {
    /** Test hook only: plays the network's side (the next load's error code, 0 for a fill) and the user's (a click on the next shown ad). */
    public static final TestHook testHook = new TestHook();

    public static class TestHook {
        public int nextLoadError;
        public boolean clickNextShow;
        public final List<String> shownUnitIds = new ArrayList<>();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        int error = testHook.nextLoadError;
        testHook.nextLoadError = 0;
        MAIN.post(() -> {
            if (error != 0) {
                loadCallback.onAdFailedToLoad(new LoadAdError(error, "Ad failed to load: " + error));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean click = testHook.clickNextShow;
        testHook.clickNextShow = false;
        testHook.shownUnitIds.add(adUnitId);
        MAIN.post(() -> {
            if (callback == null) return;
            callback.onAdShowedFullScreenContent();
            if (click) callback.onAdClicked();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
