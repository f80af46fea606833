package app.attribution

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the Google advertising id that purchases are reported to TLM with. Blocking: call it off
 * the main thread. Null when Play services cannot answer.
 */
class AdvertisingIdFetcher(private val context: Context) {
    suspend fun fetch(): String? = runCatching {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }.getOrNull()
}
