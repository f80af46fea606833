/*
 * Shows the "settings" paywall, which offers the default monthly subscription provided by
 * PaywallFragment. showLoading fetches that sku in a coroutine and passes it to loadSkuDetails as
 * a one-item list. showSkus labels the offer as monthly and builds its price text. The subscribe
 * button logs analytics and then launches the purchase. setupBilling, setupViews and hideLoading
 * each close the screen.
 */
package com.mivotor.invoices.ui.paywall.settings_paywall

import com.mivotor.invoices.ui.base.closeScreen
import com.mivotor.invoices.ui.base.analytics
import app.analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.paywall.PaywallFragment
import kotlinx.android.synthetic.main.fragment_settings_paywall.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import saldo.invoice.app.R

class SettingsPaywallFragment : PaywallFragment() {
    override val place: String
        get() = "settings"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_paywall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose.setOnSafeClickListenerWithDefaults {
            onBackPressed()
        }
    }

    override val statusTextView: TextView
        get() = loadingText

    override val animationView: LottieAnimationView
        get() = loadingAnimation

    override fun setupBilling() {
        closeScreen(this)
    }

    override val progressView: View
        get() = loadingView

    override fun setupViews() {
        closeScreen(this)
    }

    override fun showLoading() {
        MainScope().launch {
            // getDefaultMonthlySku comes from the base class, and its single result is wrapped in
            // a list for loadSkuDetails.
            val result = getDefaultMonthlySku()
            loadSkuDetails(listOf(result))
        }
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        // Only the first sku is shown; an empty list throws NoSuchElementException.
        val sku = skuList.first()

        val name: String = ctx.getString(R.string.text_all_monthly)
        // The price is built by hand from the sku price and the short month label, for example
        // "4.99" and "mo" give "4.99/mo".
        val price = "${sku.price}/${ctx.getString(R.string.text_all_month_short)}"

        tvSubscriptionName.text = name

        tvSubscriptionPrice.text =
            ctx.getString(R.string.text_after_trial_ends_autorenewable, price)

        // Each call to showSkus replaces the listener, so a tap always buys the sku from the
        // latest call.
        btnSubscribe.setOnSafeClickListenerWithDefaults {
            analytics().logEvent("paywall_continue_clicked") {
                put("place", place)
                put("sku", sku.sku)
            }
            launchPurchase(sku)
        }
    }

    override fun hideLoading() {
        closeScreen(this)
    }
}
