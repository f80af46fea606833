/*
 * Inflates a paywall card that shows one SkuDetails as period, purchase-type and price labels,
 * with the wording chosen by SKU type. A click passes the SKU stored by setSkuDetails to the
 * callback given to setOnSkuSelected. It also marks the card selected, and the setSelected
 * override animates that as a scale-up.
 */
package com.mivotor.invoices.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.attrs2.formattedPrice
import app.attrs2.formattedPriceWithPeriod
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import kotlinx.android.synthetic.main.view_paywall_subscription.view.*
import saldo.invoice.app.R

class PaywallSubscriptionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	/**
	 * Holds the last SKU given to setSkuDetails; it stays null until then, and the click callback
	 * receives it as is.
	 */
	var selectedSku: SkuDetails? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.view_paywall_subscription, this, true)
	}

	fun setSkuDetails(skuDetails: SkuDetails) {
		selectedSku = skuDetails
		// Subscriptions get a period label from their period code; any other SKU type is shown as
		// a lifetime one-time purchase.
		if (skuDetails.type == BillingClient.SkuType.SUBS) {
			tvSkuPeriod.text = with(context) {
				// Only the five listed periods are supported; any other code throws instead of
				// showing a label.
				when (skuDetails.subscriptionPeriod) {
					"P1W" -> getString(R.string.text_all_weekly)
					"P1M" -> getString(R.string.text_all_monthly)
					"P3M" -> getString(R.string.text_all_quarterly)
					"P6M" -> getString(R.string.text_all_semiannually)
					"P1Y" -> getString(R.string.text_all_annually)
					else -> throw RuntimeException("Unknown subscription period")
				}
			}
			tvPurchaseType.text = context.getString(R.string.text_auto_renewable)
			tvSkuPrice.text = skuDetails.formattedPriceWithPeriod(context, SubscriptionPriceFormatter)
		} else {
			tvSkuPeriod.text = context.getString(R.string.text_lifetime)
			tvPurchaseType.text = context.getString(R.string.text_one_time_purchase)
			tvSkuPrice.text = skuDetails.formattedPrice(LifetimePriceFormatter)
		}
	}

	fun setOnSkuSelected(skuCallback: (skuDetails: SkuDetails?, primaryText: String, secondaryText: String) -> Unit) {
		setOnSafeClickListenerWithDefaults {
			isSelected = true
			tvSaveArea.isSelected = true
			skuCallback(selectedSku, context.getString(R.string.text_continue), context.getString(R.string.text_money_back_guarantee))
		}
	}

	fun setSaveText(textRes: Int) {
		setSaveText(context.getString(textRes))
	}

	fun setSaveText(text: String?) {
		tvSaveArea.text = text
		// Null or empty text hides the save label rather than leaving an empty badge visible.
		tvSaveArea.isVisible = !text.isNullOrEmpty()
	}

	override fun setSelected(selected: Boolean) {
		super.setSelected(selected)
		// Selected cards animate up to 105% size, and deselected ones animate back to full size.
		val scale = if (selected) 1.05f else 1.0f
		animate().scaleX(scale).scaleY(scale).start()
	}
}
