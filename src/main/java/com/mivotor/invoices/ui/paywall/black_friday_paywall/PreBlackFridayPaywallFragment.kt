/*
 * Shows a Black Friday subscription offer with the regular annual price struck through beside the
 * discounted yearly price, and buys the discounted product. showLoading resolves both product IDs
 * into fields and asks the inherited loader for their details. showSkus then matches each returned
 * SkuDetails against those fields, so the IDs must be set before details arrive. Loading failure,
 * back navigation and a completed purchase all leave through exitPaywall.
 */
package com.mivotor.invoices.ui.paywall.black_friday_paywall

import app.analytics.logEvent
import android.os.Bundle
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
import domain.GetBlackFridaySku
import app.ui.util.setOnSafeClickListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_pre_black_friday_paywall.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import saldo.invoice.app.R

class PreBlackFridayPaywallFragment : PaywallFragment() {

    @Inject
    lateinit var getBlackFridaySku: GetBlackFridaySku

    override val place: String
        get() = "black_friday"

    override val progressView: View
        get() = loadingView

    override val statusTextView: TextView
        get() = loadingText

    override val animationView: LottieAnimationView
        get() = loadingAnimation

    /**
     * Set by showLoading; showSkus compares each incoming product ID against this and
     * blackFridaySku.
     */
    private var annualSku: String = ""
    private var blackFridaySku: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content.injectPreBlackFridayPaywallFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pre_black_friday_paywall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnClose.setOnSafeClickListener {
            closePaywall()
        }
    }

    override fun navigateBack() {
        exitPaywall(this)
    }

    override fun onPurchased() {
        exitPaywall(this)
    }

    override fun showLoading() {
        // Both IDs are fetched one after the other on the main scope before loadSkuDetails runs.
        MainScope().launch {
            annualSku = defaultAnnualSku.fetchStatus()
            blackFridaySku = getBlackFridaySku.fetchString()

            val skusToLoad = listOf(annualSku, blackFridaySku)

            loadSkuDetails(skusToLoad)
        }
    }

    override fun hideLoading() {
        exitPaywall(this)
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        // Details whose ID matches neither field are skipped; if both fields held the same ID,
        // only the annual branch would run for it.
        skuList.forEach { details ->
            val sku = details.sku
            when (sku) {
                annualSku -> {
                    // Built as price, a slash, then the all-year text, the same format as the new
                    // price, so the two read alike.
                    val prevPrice = SpannableString("${details.price}/${resourceContext.getString(R.string.text_all_year)}")
                    // The span runs from 0 to the full length, so the suffix is struck out along
                    // with the price.
                    prevPrice
                        .setSpan(StrikethroughSpan(), 0, prevPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    tvPrevPrice
                        .text = prevPrice
                }

                blackFridaySku -> {
                    val newPrice = "${details.price}/${resourceContext.getString(R.string.text_all_year)}"

                    tvNewPrice
                        .text = newPrice

                    // Subscribe gets its click handler from this class only here, so it has none
                    // until the discounted details arrive.
                    btnSubscribe
                        .setOnSafeClickListener {
                            // Logs the tap with place and product ID, then starts billing for the
                            // details captured by this lambda.
                            analytics.logEvent("paywall_continue_clicked") {
                                put("place", "black_friday")
                                put("sku", details.sku)
                            }

                            launchPurchase(details)
                        }

                }
            }
        }
    }
}
