/*
 * Shows the first soft paywall, a single subscription priced as an autorenewal after the trial. It
 * reports each outcome to the caller as a result action instead of closing itself. On creation it
 * records that this paywall has been shown, on a background thread with the outcome ignored.
 * showLoading loads the product ID off the main thread into firstSku and then requests its
 * details. showSkus fills in the price and sets up Subscribe for the matching details.
 */
package com.mivotor.invoices.ui.paywall.first_soft_paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.paywall.PaywallFragment
import domain.GetFirstPaywallSku
import app.ui.util.setOnSafeClickListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_first_soft_paywall.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.attrs2.formattedPriceWithPeriod
import app.attrs2.getPriceAmount
import app.analytics.logEvent
import kotlinx.coroutines.Dispatchers
import saldo.invoice.app.R
import io.reactivex.functions.BiConsumer
import settings.SetFirstPaywallShown
import io.reactivex.schedulers.Schedulers

class FirstSoftPaywallFragment : PaywallFragment() {

    @Inject
    lateinit var getFirstPaywallSku: GetFirstPaywallSku

    @Inject
    lateinit var setFirstPaywallShown: SetFirstPaywallShown

    override val place: String
        get() = "first_soft_paywall"

    override val progressView: View
        get() = loadingView

    override val statusTextView: TextView
        get() = loadingText

    override val animationView: LottieAnimationView
        get() = loadingAnimation

    /**
     * Filled by showLoading; showSkus acts only on details whose ID equals it.
     */
    private var firstSku: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content.injectFirstSoftPaywallFragment(this)

        // Runs on every onCreate, including recreation. Both the work and the result delivery stay
        // on IO threads, and the subscription is kept in disposables with the others.
        disposables.add(
            setFirstPaywallShown.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(NoOpResultConsumer)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_first_soft_paywall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnClose.setOnSafeClickListener {
            closePaywall()
        }
    }

    override fun showLoading() {
        MainScope().launch {
            // The ID lookup runs on the IO dispatcher, and loadSkuDetails then runs back on the
            // main thread.
            firstSku = withContext(Dispatchers.IO) {
                getFirstPaywallSku.loadSku()
            }
            loadSkuDetails(listOf(firstSku))
        }
    }

    override fun hideLoading() {
        // Result actions are plain string literals, so a receiver must match these exact texts;
        // loading failure is reported as the billing error action.
        sendResult(this, "PaywallCallback.BILLING_ERROR_ACTION", true, "PaywallCallback.KEY")
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        skuList.forEach { details ->
            val sku = details.sku
            when (sku) {
                firstSku -> {
                    // The price with its billing period is inserted into the after-trial text
                    // resource.
                    val newPrice = getString(
                        R.string.text_after_trial_ends_autorenewable,
                        details.formattedPriceWithPeriod(
                            resourceContext,
                            SkuPriceMapper
                        )
                    )

                    tvSubscriptionPrice
                        .text = newPrice

                    btnSubscribe
                        .setOnSafeClickListener {
                            analytics.logEvent("paywall_continue_clicked") {
                                put("place", "first_soft_paywall")
                                put("sku", details.sku)
                            }

                            launchPurchase(details)
                        }

                }
            }
        }
    }

    override fun navigateBack() {
        // Backing out is reported the same way as a failed purchase.
        sendResult(this, "PaywallCallback.PURCHASE_ERROR_ACTION", true, "PaywallCallback.KEY")
    }

    override fun onPurchaseFailed() {
        sendResult(this, "PaywallCallback.PURCHASE_ERROR_ACTION", true, "PaywallCallback.KEY")
    }

    override fun onPurchased() {
        sendResult(this, "PaywallCallback.PURCHASED_ACTION", true, "PaywallCallback.KEY")
    }

    /**
     * Gives formattedPriceWithPeriod the numeric price amount as a Double.
     */
    private object SkuPriceMapper : Function1<SkuDetails, Double> {
        override fun invoke(p1: SkuDetails): Double = p1.getPriceAmount()
    }

    // Ignores the outcome of marking the paywall as shown.
    private object NoOpResultConsumer: BiConsumer<Any?, Any?> {
        /**
         * This receives either the value or the error, so a failure is dropped here and does not
         * reach RxJava's global error handler.
         */
        override fun accept(t1: Any?, t2: Any?) {
        }
    }
}
