/* Stand-in for the Meta Audience Network SDK, which no public registry serves: only the members this app calls. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads fill at once unless the test hook names an error code; a shown ad reports displayed, impression, then dismissed. */
public class InterstitialAd implements Ad {
    /** Test hook only: plays the network's side (the next load's error code, 0 for a fill) and the user's (a click on the next shown ad). */
    public static final TestHook testHook = new TestHook();

    public static class TestHook {
        public int nextLoadError;
        public boolean clickNextShow;
        public final List<String> shownPlacementIds = new ArrayList<>();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public class InterstitialLoadAdConfig {
    }

    public class InterstitialAdLoadConfigBuilder {
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig();
        }
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        int error = testHook.nextLoadError;
        testHook.nextLoadError = 0;
        main.post(() -> {
            if (error != 0) {
                listener.onError(this, new AdError(error, "Ad failed to load: " + error));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        boolean click = testHook.clickNextShow;
        testHook.clickNextShow = false;
        testHook.shownPlacementIds.add(placementId);
        main.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            if (click) listener.onAdClicked(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
