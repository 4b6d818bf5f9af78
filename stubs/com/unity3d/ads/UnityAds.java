package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads 3 (not served here): once initialized every placement is ready,
 * and a shown ad reports its start, then finishes COMPLETED, as if watched to the end.
 */
public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return listener != null;
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
