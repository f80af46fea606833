/*
 * Function object returning a SkuDetails's priceAmount, passed to formattedPrice for one-time
 * purchases.
 */
package com.mivotor.invoices.view

import app.attrs2.priceAmount
import com.android.billingclient.api.SkuDetails

object LifetimePriceFormatter : (SkuDetails) -> Double {
	override fun invoke(sku: SkuDetails): Double = sku.priceAmount
}
