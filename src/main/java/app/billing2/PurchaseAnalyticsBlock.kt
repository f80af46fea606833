/*
 * Fills an analytics AttributeMap with the controller's place plus the purchase's first SKU and
 * order id.
 */
package app.billing2

import app.analytics.AttributeMap
import com.android.billingclient.api.Purchase

class PurchaseAnalyticsBlock(
    private val purchase: Purchase,
    private val repository: BillingController
) : (AttributeMap) -> Unit {
    override fun invoke(atr: AttributeMap) {
        atr.put("place", repository.place)
        // first() throws if the purchase lists no SKUs.
        atr.put("sku", purchase.skus.first())
        atr.put("orderId", purchase.orderId)
    }
}
