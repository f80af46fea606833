/*
 * Stored purchase token with its sku, type and sent-status flags.
 */
package app.billing

data class LocalPurchase(
    val purchaseToken: String,
    var isSentToTLM: Boolean,
    var isSentToBackend: Boolean,
    var sku: String,
    var isSubscription: Boolean
)
