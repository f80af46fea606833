package analytics

import android.content.Context
import android.util.Log
import app.analytics.AnalyticEvent
import app.analytics.AnalyticsBackend
import app.promo.Analytics
import app.promo.AnalyticsDatabase
import app.promo.AnalyticsRegistry
import app.promo.AnalyticsUtils
import app.promo.EmailUpdater
import app.promo.InitializeTask
import app.promo.SelectClientState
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
        val client = synchronized(AnalyticsRegistry::class.java) {
            val instanceName = AnalyticsUtils.normalizeInstanceName(null)
            var existing = AnalyticsRegistry.instances[instanceName]
            if (existing == null) {
                existing = Analytics(instanceName)
                AnalyticsRegistry.instances[instanceName] = existing
            }
            existing
        }

        synchronized(client) {
            if (ctx == null) {
                Log.e("j3.e", "Argument context cannot be null in initialize()")
            } else if (!AnalyticsUtils.isEmptyString(apiKey)) {
                val appContext = ctx.applicationContext
                client.context = appContext
                client.apiKey = apiKey
                client.database = AnalyticsDatabase.getDatabase(appContext, client.instanceName)
                client.platform = if (AnalyticsUtils.isEmptyString(null)) "Android" else null
                client.runOnLogThread(InitializeTask(client, ctx, null, client))
            } else {
                Log.e("j3.e", "Argument apiKey cannot be null or blank in initialize()")
            }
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
        val identify = SelectClientState().apply { addOperation("\$set", key, value) }
        instance.identify(identify)
    }

    override fun setUserProperty(key: String, value: String) {
        val identify = SelectClientState().apply { addOperation("\$set", key, value) }
        instance.identify(identify)
    }

    override fun setOnceIntProperty(key: String, value: Int) {
        val identify = SelectClientState().apply { addOperation("\$setOnce", key, value) }
        instance.identify(identify)
    }

    override fun setOnceUserProperty(key: String, value: String) {
        val identify = SelectClientState().apply { addOperation("\$setOnce", key, value) }
        instance.identify(identify)
    }

    override fun setUserId(userId: String) {
        // The id is queued only when isReady returns true. Otherwise the call has no effect.
        if (instance.isReady("setUserId()")) {
            instance.runOnLogThread(EmailUpdater(instance, instance, false, userId))
        }
    }

    override fun setUserBooleanProperty(key: String, value: Boolean) {
        val identify = SelectClientState().apply { addOperation("\$set", key, value) }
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
