package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticEvent
import app.analytics.AnalyticsBackend
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * FirebaseAnalyticsTracker is a Firebase-backed implementation of [AnalyticsBackend].
 *
 * This class is responsible for initializing the Firebase Analytics SDK and exposing
 * the standard analytics operations required by the app, such as logging events,
 * setting user properties, and associating a unique user ID.
 *
 * It acts as a thin wrapper around [FirebaseAnalytics] so that analytics logic in the
 * application can remain provider-agnostic and consistent across implementations.
 */
class FirebaseAnalyticsTracker(
    private val ctx: Context
) : AnalyticsBackend {

    /**
     * This is assigned in initialize, which must run before any other method.
     */
    private lateinit var instance: FirebaseAnalytics

    @SuppressLint("MissingPermission")
    override fun initialize() {
        instance = FirebaseAnalytics.getInstance(ctx)
    }

    override fun setUserProperty(key: String, value: String) {
        instance.setUserProperty(key, value)
    }

    /**
     * Only String, Int, Long, Boolean, Double and Float values are copied. Null values and any
     * other type are dropped without notice.
     */
    object MapToBundleTransform : (Map<*, *>) -> Bundle {
        override fun invoke(entries: Map<*, *>): Bundle {
            val bundle = Bundle()
            entries.forEach { entry ->
                when (entry.value) {
                    is String -> bundle.putString(entry.key as String, entry.value as String)
                    is Int -> bundle.putInt(entry.key as String, entry.value as Int)
                    is Long -> bundle.putLong(entry.key as String, entry.value as Long)
                    is Boolean -> bundle.putBoolean(entry.key as String, entry.value as Boolean)
                    is Double -> bundle.putDouble(entry.key as String, entry.value as Double)
                    is Float -> bundle.putFloat(entry.key as String, entry.value as Float)
                }
            }
            return bundle
        }
    }

    override fun logEvent(event: AnalyticEvent) {
        // Empty properties still produce an empty Bundle, never null.
        instance.logEvent(
            event.event,
            MapToBundleTransform(event.properties.entries)
        )
    }

    /**
     * Set-once values are not recorded for this backend, so only setUserProperty takes effect.
     */
    override fun setOnceIntProperty(key: String, value: Int) {
        // Intentionally does nothing.
    }

    override fun setOnceUserProperty(key: String, value: String) {
        // Intentionally does nothing.
    }

    override fun setUserId(userId: String) {
        instance.setUserId(userId)
    }

    override fun setUserIntProperty(key: String, value: Int) {
        // Ints are sent as strings, so 42 becomes "42".
        setUserProperty(key, value.toString())
    }

    override fun setUserBooleanProperty(key: String, value: Boolean) {
        // Booleans are sent as "true" or "false".
        setUserProperty(key, value.toString())
    }
}
