package com.mivotor.invoices.view

import app.attrs2.getPriceAmount
import com.android.billingclient.api.SkuDetails

/**
 * Returns the SKU's price amount unchanged for the price helpers.
 */
object SubscriptionPriceFormatter : (SkuDetails) -> Any? {
	override fun invoke(sku: SkuDetails): Any? = sku.getPriceAmount()
}
