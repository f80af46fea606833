/*
 * Pairs a billing result with SKU details, the list possibly null.
 */
package billing

import com.android.billingclient.api.SkuDetails

data class SkuDetailsResult(
    val billingResult: BillingResult,
    val skuDetailsList: List<SkuDetails>?
)
