package app.attrs2

import com.google.firebase.crashlytics.FirebaseCrashlytics

// Default Crashlytics action that does nothing.
object NoOpCrashlyticsAction : (FirebaseCrashlytics) -> Unit{
    /**
     * Default for logError when no extra Crashlytics setup is needed.
     */
    override fun invoke(crashlytics: FirebaseCrashlytics) {

    }
}
