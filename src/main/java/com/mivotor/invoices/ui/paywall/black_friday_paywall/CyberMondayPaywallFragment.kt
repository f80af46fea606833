/*
 * Shows the same discounted-paywall flow for a second promotion. A struck-through regular annual
 * price sits beside the discounted one, and subscribe buys the discounted SKU. The discounted id
 * comes from the same ConfigStringLoader type, while the end date comes from a FixedDateProvider.
 * showLoading sets both ids and requests their details, and showSkus fills the prices and binds
 * the button. CyberMondayPaywallObserver runs from onViewCreated, and onDestroyView cancels any
 * held countDownTimer.
 */
package com.mivotor.invoices.ui.paywall.black_friday_paywall

import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.paywall.PaywallFragment
import app.ui.flow.CoroutineUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_cyber_monday_paywall.*
import ui.paywall.countdown.CyberMondayPaywallObserver
import com.mivotor.invoices.ui.paywall.load
import app.analytics.logEvent
import app.remoteconfig.ConfigStringLoader
import saldo.invoice.app.R
import time.FixedDateProvider
import app.ui.util.setOnSafeClickListenerWithDefaults

class CyberMondayPaywallFragment : PaywallFragment() {

    @Inject
    lateinit var getBlackFridaySku: ConfigStringLoader

    @Inject
    lateinit var getCyberMondayEndDay: FixedDateProvider

    /**
     * The Lazy reads getDefaultDate once, on first access to endDay.value. Injection in onCreate
     * must happen before that.
     */
    val endDay = lazy { getCyberMondayEndDay.getDefaultDate() }

    var countDownTimer: CountDownTimer? = null


    /**
     * Both ids are empty until the coroutine in showLoading sets them. showSkus relies on them to
     * tell the regular SKU from the discounted one.
     */
    private var prevSkuId = ""
    private var newSkuId = ""

    /**
     * setupBilling, setupViews and hideLoading all run the same updateViews call.
     */
    override fun setupBilling() = updateViews(this)

    override fun setupViews() = updateViews(this)

    override fun hideLoading() = updateViews(this)

    // Resolves the regular and the discounted SKU ids, then loads their details.
    override fun showLoading() {
        CoroutineUtils.launch(CoroutineUtils.getScope()) {
            prevSkuId = defaultAnnualSku.load()
            newSkuId = getBlackFridaySku.load()
            loadSkuDetails(listOf(prevSkuId, newSkuId))
        }
    }

    override val progressView: View get() = loadingView

    /**
     * SKUs matching neither id are skipped. When both ids are the same, the strikethrough branch
     * wins and the button is never bound. As an example, "$9.99" becomes "$9.99/" plus the
     * text_all_year string.
     */
    override fun showSkus(skuList: List<SkuDetails>) {
        skuList.forEach { sku ->
            if (sku.sku == prevSkuId) {
                SpannableString(
                    "${sku.price}/${resourceProvider.getString(R.string.text_all_year)}"
                ).apply {
                    // The span runs over the full string, from 0 to its length.
                    setSpan(StrikethroughSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }.apply {
                    tvPrevPrice.text = this
                }
            } else if (sku.sku == newSkuId) {
                "${sku.price}/${resourceProvider.getString(R.string.text_all_year)}".apply {
                    tvNewPrice.text = this
                }
                // The handler keeps the discounted sku. It logs with CyberMondayEventParams built
                // from this fragment, then calls launchPurchase.
                btnSubscribe.setOnSafeClickListenerWithDefaults {
                    analytics.logEvent(
                        "paywall_continue_clicked",
                        CyberMondayEventParams(this)
                    )
                    launchPurchase(sku)
                }
            }
        }
    }

    override val animationView: LottieAnimationView get() = loadingAnimation

    override val statusTextView: TextView get() = loadingText

    /**
     * This place value is the same string that the other paywall fragment in this package returns.
     */
    override val place: String get() = "black_friday"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The injected fields are lateinit, so this call must come before anything reads them.
        content.injectCyberMondayPaywallFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_cyber_monday_paywall, container, false)

    override fun onDestroyView() {
        // The timer is stopped before super tears down the view.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose.setOnSafeClickListenerWithDefaults {
            onBackPressed()
        }
        // The observer is started with this fragment each time a view is created.
        CoroutineUtils.launch(CoroutineUtils.getScope(), block = CyberMondayPaywallObserver(this))
    }
}
