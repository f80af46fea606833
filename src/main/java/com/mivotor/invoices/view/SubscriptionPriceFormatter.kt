/*
 * Function object returning a SkuDetails's priceAmount, passed to formattedPriceWithPeriod for
 * subscriptions.
 */
package com.mivotor.invoices.view

import app.attrs2.priceAmount
import com.android.billingclient.api.SkuDetails

object SubscriptionPriceFormatter : (SkuDetails) -> Double {
	override fun invoke(sku: SkuDetails): Double = sku.priceAmount
}
