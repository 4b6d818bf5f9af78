/*
 * Shows Unity Ads placements and answers a game callback, named by the caller, with "true" or
 * "false" through AppSupport.eval. initSdk must run first, because it registers this singleton as
 * the ads listener. show keeps the callback under its placement id until onUnityAdsFinish removes
 * it and answers it.
 */
package com.landanex.sdkBridger;

import android.util.Log;

import com.entdream.candymerge.UnityPlayerActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

public class AppAdsKit implements IUnityAdsListener {
    private String TAG = "KOKO-AdsKit:";
    /**
     * One entry per placement: showing the same placement again before it finishes replaces the
     * earlier callback, which then never gets an answer.
     */
    private HashMap<String, String> callbackMap = new HashMap<>();

    static AppAdsKit getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AppAdsKit instance = new AppAdsKit();
    }

    void initSdk() {
        UnityAds.initialize(UnityPlayerActivity.getInstance(), AppSupport.getConfig("unityAdsGameId"), this);
    }

    void showVideo(String callback) {
        show(AppSupport.getConfig("unityAdsVideoPlacementId"), callback);
    }

    void showInter(String callback) {
        show(AppSupport.getConfig("unityAdsInterPlacementId"), callback);
    }

    private void show(String placementId, String callback) {
        // When the placement is not ready, the callback gets "false" at once and nothing is
        // stored.
        if (!UnityAds.isReady(placementId)) {
            Log.i(TAG, "广告未准备好:" + placementId);
            AppSupport.eval(callback, "false");
            return;
        }
        callbackMap.put(placementId, callback);
        UnityAds.show(UnityPlayerActivity.getInstance(), placementId);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        Log.i(TAG, "开始播放广告:" + placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        Log.i(TAG, "广告播放结束:" + placementId + " " + result);
        // Removing the entry means each stored callback is answered once; a finish for a placement
        // not shown here yields null and is ignored.
        String callback = callbackMap.remove(placementId);
        if (callback != null) {
            // 激励视频需看完
            boolean watched = !placementId.equals(AppSupport.getConfig("unityAdsVideoPlacementId"))
                || result == UnityAds.FinishState.COMPLETED;
            // For example, a video placement finished SKIPPED answers "false", while an
            // interstitial finished SKIPPED still answers "true".
            AppSupport.eval(callback, watched ? "true" : "false");
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.e(TAG, error + ": " + message);
    }
}
