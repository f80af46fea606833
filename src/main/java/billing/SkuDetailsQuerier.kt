/*
 * Suspends until a SKU details query produces a result: a callback wraps each response in a
 * SkuDetailsResult and sends it into a channel, and the function returns what it receives.
 * Validation failures answer the callback at once with an error code; otherwise a SkuDetailsTask
 * is handed to the client's g method.
 */
package billing

import android.text.TextUtils
import channels.ResultChannels
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zza
import deferred.ResultChannelImpl

object SkuDetailsQuerier {

    @JvmStatic
    suspend fun querySkuDetails(
        client: com.android.billingclient.api.a_2,
        params: SkuDetailsParams
    ): SkuDetailsResult {
        val channel = ResultChannels.createEmptyWrapper(null, 1)
        val callback = object : SkuDetailsCallback {
            override fun onSkuDetailsResponse(
                result: BillingResult,
                details: List<SkuDetails>?
            ) {
                channel.send(SkuDetailsResult(result, details))
            }
        }
        val billingClient = client as com.android.billingclient.api.b_2
        // When a() returns false the caller gets SERVICE_DISCONNECTED with null details.
        if (!billingClient.a()) {
            callback.onSkuDetailsResponse(BillingResponseCodes.SERVICE_DISCONNECTED, null)
        } else {
            val skuType = params.skuType
            val skus = params.skus
            // TextUtils.isEmpty is true for both null and length zero.
            if (TextUtils.isEmpty(skuType)) {
                zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.")
                callback.onSkuDetailsResponse(BillingResponseCodes.EMPTY_SKU_TYPE, null)
            } else if (skus != null) {
                val items = ArrayList<SkuItem>()
                for (sku in skus) {
                    if (TextUtils.isEmpty(sku)) {
                        // Thrown before anything is sent, so it propagates out of querySkuDetails
                        // instead of a result.
                        throw IllegalArgumentException("SKU must be set.")
                    }
                    items.add(SkuItem(sku))
                }
                // No future: report the client's current result instead
                if (billingClient.g(
                        SkuDetailsTask(billingClient, skuType, items, callback),
                        30000L,
                        SkuDetailsTimeoutTask(callback)
                    ) == null
                ) {
                    callback.onSkuDetailsResponse(billingClient.e(), null)
                }
            } else {
                zza.zzb(
                    "BillingClient",
                    "Please fix the input params. The list of SKUs can't be empty - set SKU list or SkuWithOffer list."
                )
                callback.onSkuDetailsResponse(BillingResponseCodes.EMPTY_SKU_LIST, null)
            }
        }
        // Waits until one of the paths above sends a result into the channel.
        return (channel as ResultChannelImpl).receive() as SkuDetailsResult
    }
}
