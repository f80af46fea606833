package analytics

import android.content.Context
import android.util.Log
import app.analytics.AnalyticEvent
import app.analytics.AnalyticsBackend
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient as Analytics
import com.amplitude.api.Identify
import org.json.JSONObject

/**
 * AmplitudeAnalytics is an Amplitude-backed implementation of [AnalyticsBackend].
 *
 * This class configures the Amplitude SDK via [Analytics] and exposes the standard analytics
 * operations required by the app, such as logging events, setting user properties,
 * and associating a unique user ID.
 *
 * Initialization requires an API key and an Android [Context].
 */
class AmplitudeAnalytics(
    private val ctx: Context,
    private val apiKey: String,
    private val init: (Analytics) -> Unit,
) : AnalyticsBackend {

    /**
     * This is set only by initialize, and using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var instance: Analytics

    override fun initialize() {
        // Looks up or creates the default client, then initializes it with the context and API key.
        val client = Amplitude.getInstance()

        if (apiKey.isBlank()) {
            Log.e("j3.e", "Argument apiKey cannot be null or blank in initialize()")
        } else {
            client.initialize(ctx.applicationContext, apiKey)
        }

        // init receives the client before instance is assigned, so this backend's own methods
        // cannot run until the callback returns.
        init(client)
        instance = client
    }

    /**
     * Keys must be Strings or the cast throws. Values go to JSONObject.put unchanged.
     */
    object MapToJsonTransform : (Map<*, *>) -> JSONObject {
        override fun invoke(entries: Map<*, *>): JSONObject {
            val obj = JSONObject()
            entries.forEach {
                obj.put(it.key as String, it.value)
            }
            return obj
        }
    }

    override fun setUserIntProperty(key: String, value: Int) {
        // The backslash keeps "$set" as a literal operator name instead of a Kotlin string
        // template.
        val identify = Identify().set(key, value)
        instance.identify(identify)
    }

    override fun setUserProperty(key: String, value: String) {
        val identify = Identify().set(key, value)
        instance.identify(identify)
    }

    override fun setOnceIntProperty(key: String, value: Int) {
        val identify = Identify().setOnce(key, value)
        instance.identify(identify)
    }

    override fun setOnceUserProperty(key: String, value: String) {
        val identify = Identify().setOnce(key, value)
        instance.identify(identify)
    }

    override fun setUserId(userId: String) {
        // The client queues the id only once it has a context and API key; otherwise the call has
        // no effect.
        instance.setUserId(userId)
    }

    override fun setUserBooleanProperty(key: String, value: Boolean) {
        val identify = Identify().set(key, value)
        instance.identify(identify)
    }

    override fun logEvent(event: AnalyticEvent) {
        // Empty properties send null rather than an empty JSON object.
        if (!event.properties.entries.isEmpty()) {
            instance.logEvent(
                event.event,
                MapToJsonTransform(event.properties.entries)
            )
        } else {
            // logs event from SDK with specified event type, and no properties
            instance.logEvent(event.event, null)
        }
    }
}
