// Stand-in for the Firebase Analytics SDK (com.google.firebase:firebase-analytics), which no reachable
// registry serves. It accepts the calls the app makes and sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {}

    public void setUserProperty(String name, String value) {}

    public void setUserId(String id) {}
}
