package com.mivotor.invoices.view

import app.attrs2.getPriceAmount
import com.android.billingclient.api.SkuDetails

/**
 * Same as SubscriptionPriceFormatter, but passed for non-subscription SKUs.
 */
object LifetimePriceFormatter : (SkuDetails) -> Any? {
	override fun invoke(sku: SkuDetails): Any? = sku.getPriceAmount()
}
