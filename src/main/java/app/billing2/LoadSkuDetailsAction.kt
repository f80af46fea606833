/*
 * Returns SkuDetails for a list of SKU ids. When all of them are in the controller's shared
 * skuDetailsCache, they come from there. Otherwise they are fetched from the BillingClient as both
 * subscriptions and one-time products, and the results are written back to that cache.
 */
package app.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSkuDetailsAction(
    private val repository: BillingController,
    private val skuIds: List<String>
) {
    suspend fun run(): List<SkuDetails> {
        // Answer from the cache only when every requested SKU is already known
        if (skuIds.all { repository.skuDetailsCache.containsKey(it) }) {
            // With an empty skuIds, all() is true, so an empty list returns without any query.
            return skuIds.mapNotNull { repository.skuDetailsCache[it] }
        }
        // A client that is not ready yields an empty list and leaves the cache untouched.
        if (!repository.billingClient.isReady) return emptyList()
        // Each query covers one product type, so the same ids are queried under SUBS and then
        // under INAPP, one after the other on the IO dispatcher.
        val subRes = withContext(Dispatchers.IO) {
            repository.billingClient.querySkuDetails(
                SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(skuIds)
                    .build()
            )
        }
        val oneTimeRes = withContext(Dispatchers.IO) {
            repository.billingClient.querySkuDetails(
                SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(skuIds)
                    .build()
            )
        }
        val details = mutableListOf<SkuDetails>()
        subRes.skuDetailsList?.let { details.addAll(it) }
        oneTimeRes.skuDetailsList?.let { details.addAll(it) }
        // Entries keyed by sku replace any cached entry with the same key.
        repository.skuDetailsCache.putAll(details.associateBy { it.sku })
        // Subscription entries come first, then one-time ones; ids neither query knows are simply
        // absent.
        return details
    }
}
