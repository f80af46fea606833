/*
 * Stand-in for Play Billing's Kotlin extensions (com.android.billingclient:billing-ktx 4.0.0),
 * which no reachable registry serves: the suspending form of querySkuDetailsAsync and its result,
 * built on the real BillingClient of com.android.billingclient:billing 4.0.0.
 */
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

/** Outcome of a SKU details query; the list is null when the query failed. */
data class SkuDetailsResult(
    val billingResult: BillingResult,
    val skuDetailsList: List<SkuDetails>?
)

/** Queries the details of [params]' SKUs and suspends until Play answers. */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    val deferred = CompletableDeferred<SkuDetailsResult>()
    querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
        deferred.complete(SkuDetailsResult(billingResult, skuDetailsList))
    }
    return deferred.await()
}
