/*
 * Registers the app install with the TLM service once and caches the server's attribution answer
 * in the local storage held by AttributionState. A stored value under "tlm_attr_uuid"
 * short-circuits every later call; AttributionStorage reads that same key. The advertising ID
 * lookup runs on the IO dispatcher. Failures go to the optional ErrorCallbacks handlers and are
 * not rethrown.
 */
package app.attribution

import android.content.Context
import androidx.core.content.edit
import app.errors2.ErrorCallbacks
import app.network.ApiServiceHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saldo.auth.tlm.entities.InstallApplicationRequest

/**
 * Выполняет первичную регистрацию установки через TLM API.
 *
 * Если UUID уже сохранён, сразу возвращает его. Иначе получает advertising ID,
 * вызывает installApplication и сохраняет полученные атрибуционные данные.
 * При недоступности AdvertisingId или ошибке запроса возвращает не-атрибуированный результат.
 */
internal class InstallAttributionFetcher(
    private val context: Context,
    private val appId: String
) {

    suspend fun fetch(): AttributionState.Result {

        val preferences = AttributionState.storage.preferences
        // Once a response has been saved, later calls return here without any ad ID lookup or
        // network request.
        val storedUuid = preferences.getString("tlm_attr_uuid", null)
        if (storedUuid != null) {
            return AttributionState.Result(true, storedUuid)
        } else {
            ErrorCallbacks.logHandler?.invoke( "Auth: Trying to send install app event",)
            // Any Throwable from the lookup is reported and turned into null, so this block never
            // throws.
            val advertisingId = withContext(Dispatchers.IO) {
                try {
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    adInfo.id
                } catch (e: Throwable) {
                    ErrorCallbacks.errorHandler?.invoke(e)
                    null
                }
            }

            // This is reached when the lookup failed or returned no ID; nothing is written, so the
            // next call tries again.
            if (advertisingId == null) {
                return AttributionState.Result(false, null)
            }

            val response = try {
                // The app version is sent as an empty string when versionName is null.
                ApiServiceHolder.apiTlmService.installApplication(
                    InstallApplicationRequest(
                        userId = advertisingId,
                        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
                    )
                )
            } catch (e: Throwable) {
                ErrorCallbacks.errorHandler?.invoke(e)
                null
            }

            if (response == null) {
                return AttributionState.Result(false, null)
            } else {
                ErrorCallbacks.logHandler?.invoke("Auth: tlmResponse: $response",)
                val storage = AttributionState.storage
                storage.putString("tlm_attr_uuid", response.uuid)
                // With commit = true the flag is written synchronously before the remaining fields
                // are stored.
                storage.preferences.edit(commit = true) {
                    putBoolean("tlm_attr_attributed", response.attributed)
                }
                storage.putString("tlm_attr_network", response.network)
                storage.putString("tlm_attr_uuid", response.uuid)
                storage.putString("tlm_attr_campaign_name", response.campaignName)
                storage.putString("tlm_attr_ad_group_name", response.adGroupName)
                storage.putString("tlm_attr_creative_name", response.creativeName)
                storage.putString("tlm_attr_campaign_type", response.campaignType)
                storage.putString("tlm_attr_network_type", response.networkType)
                storage.putString("tlm_attr_network_subtype", response.networkSubtype)
                // The result reports success even when response.attributed is false; that flag is
                // only persisted.
                return AttributionState.Result(true, response.uuid)
            }
        }

    }
}
