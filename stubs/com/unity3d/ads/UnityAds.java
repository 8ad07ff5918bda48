/* Stand-in for the Unity Ads SDK, which no public registry serves: only the members this app calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Initialises at once; a load fills unless the test hook names an error or the SDK is not initialised; a show starts, then completes. */
public class UnityAds {
    /** Test hook only: plays the network's side (the next load's error, null for a fill) and the user's (a click on the next shown ad). */
    public static final TestHook testHook = new TestHook();

    public static class TestHook {
        public UnityAdsLoadError nextLoadError;
        public boolean clickNextShow;
        public final List<String> shownPlacementIds = new ArrayList<>();
    }

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String gameId;
    private static final List<String> loadedPlacements = new ArrayList<>();

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        MAIN.post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id");
                return;
            }
            UnityAds.gameId = gameId;
            listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        UnityAdsLoadError error = gameId == null ? UnityAdsLoadError.INITIALIZE_FAILED : testHook.nextLoadError;
        testHook.nextLoadError = null;
        MAIN.post(() -> {
            if (error != null) {
                listener.onUnityAdsFailedToLoad(placementId, error, "Load failed: " + error);
            } else {
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            MAIN.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Not loaded"));
            return;
        }
        boolean click = testHook.clickNextShow;
        testHook.clickNextShow = false;
        testHook.shownPlacementIds.add(placementId);
        MAIN.post(() -> {
            listener.onUnityAdsShowStart(placementId);
            if (click) listener.onUnityAdsShowClick(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
