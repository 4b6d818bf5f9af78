/*
 * Logs the game's design events to Firebase Analytics; initSdk must run before postDesignEvent,
 * which otherwise calls logEvent on a null field.
 */
package com.landanex.sdkBridger;

import android.os.Bundle;

import com.entdream.candymerge.UnityPlayerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppAnalytics {
    private FirebaseAnalytics firebaseAnalytics;

    static AppAnalytics getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AppAnalytics instance = new AppAnalytics();
    }

    void initSdk() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(UnityPlayerActivity.getInstance());
    }

    /**
     * Each event carries exactly one string parameter: ("level_end", "level", "3") logs level_end
     * with level=3.
     */
    void postDesignEvent(String name, String key, String data) {
        Bundle params = new Bundle();
        params.putString(key, data);
        firebaseAnalytics.logEvent(name, params);
    }
}
