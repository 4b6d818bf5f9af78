package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served here): it writes each event with its parameters
 * to the log and keeps them in order for tests.
 */
public class FirebaseAnalytics {
    public static final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i("FirebaseAnalytics", event);
        events.add(event);
    }
}
