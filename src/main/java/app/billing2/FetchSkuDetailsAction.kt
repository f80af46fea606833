/*
 * Looks up one SKU's details and launches the billing flow with autoPurchase set; a null lookup
 * result skips the launch.
 */
package app.billing2

class FetchSkuDetailsAction(
    private val repository: BillingController,
    private val skuId: String
) {
    suspend fun run() {
        val skuDetails = repository.querySkuDetails(skuId)
        skuDetails?.let {
            repository.launchBillingFlow(it, autoPurchase = true)
        }
    }
}
