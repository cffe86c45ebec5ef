package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Unity Ads. Nothing reaches a network: a load tells the listener on the main thread
 * that the placement is ready, and a show of a ready placement tells it that the ad started.
 */
public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static IUnityAdsListener listener;
    private static String readyPlacement;

    /**
     * Ignores the activity and game id, which Unity Ads needs to initialize.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        readyPlacement = null;
    }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            readyPlacement = placementId;
            listener.onUnityAdsReady(placementId);
        });
    }

    public static boolean isReady() {
        return readyPlacement != null;
    }

    public static void show(Activity activity, String placementId) {
        if (placementId.equals(readyPlacement)) {
            readyPlacement = null;
            listener.onUnityAdsStart(placementId);
        } else {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
        }
    }
}
