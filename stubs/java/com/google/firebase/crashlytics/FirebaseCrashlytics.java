// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no reachable
// registry serves. It accepts the calls the app makes and reports nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {}

    public void setUserId(String identifier) {}
}
