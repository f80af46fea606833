/*
 * Shows the "push_action" paywall, which offers one free-trial subscription obtained through the
 * injected getFreeTrialPushSku use case. showLoading fetches that sku in a coroutine and passes it
 * to loadSkuDetails as a one-item list. showSkus then fills in the renewal price and wires the
 * subscribe button. The subscribe button logs an analytics event before starting the purchase.
 * setupBilling, hideLoading and setupViews only close the screen, and setupBilling and setupViews
 * also log a debug tag.
 */
package com.mivotor.invoices.ui.paywall.push_action_paywall

import com.mivotor.invoices.ui.base.closeScreen
import com.mivotor.invoices.ui.base.analytics
import app.analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.attrs2.formattedPriceWithPeriod
import app.attrs2.getPriceAmount
import app.ui.util.setOnSafeClickListenerWithDefaults
import billing.GetFreeTrialPushSku
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.paywall.PaywallFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_push_action_paywall.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import saldo.invoice.app.R

class PushActionPaywallFragment : PaywallFragment() {
    override val place: String
        get() = "push_action"

    /**
     * Set by the injection call in onCreate, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var getFreeTrialPushSku: GetFreeTrialPushSku

    override val statusTextView: TextView
        get() = loadingText

    override val animationView: LottieAnimationView
        get() = loadingAnimation

    override fun setupBilling() {
        Logger.d("onPurchased")
        closeScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and fills getFreeTrialPushSku, which showLoading depends on.
        content.injectPushActionPaywallFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_push_action_paywall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose.setOnSafeClickListenerWithDefaults {
            onBackPressed()
        }
    }

    override val progressView: View
        get() = loadingView

    override fun showLoading() {
        // Each call creates a new MainScope, so the coroutine runs on the main thread and is not
        // bound to this fragment's lifecycle.
        MainScope().launch {
            val result = getFreeTrialPushSku()
            loadSkuDetails(listOf(result))
        }
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        // Only one sku is requested, so only the first entry is used; an empty list makes first()
        // throw NoSuchElementException.
        val sku = skuList.first()
        // The lambda supplies the amount for the formatter, which combines it with the
        // subscription period.
        val price = sku.formattedPriceWithPeriod(ctx) { it.getPriceAmount() }

        tvSubscriptionPrice.text =
            ctx.getString(R.string.text_after_trial_ends_autorenewable, price)

        btnSubscribe.setOnSafeClickListenerWithDefaults {
            // The event records this screen's place and the sku id, and it is logged before the
            // purchase flow starts.
            analytics().logEvent("paywall_continue_clicked") {
                put("place", place)
                put("sku", sku.sku)
            }
            launchPurchase(sku)
        }
    }

    /**
     * Here hideLoading does not hide a loader: it logs "onBillingError" and closes the screen.
     */
    override fun hideLoading() {
        Logger.d("onBillingError")
        closeScreen(this)
    }

    override fun setupViews() {
        Logger.d("onPurchased")
        closeScreen(this)
    }
}
