/*
 * Shows a paywall with monthly, annual and lifetime purchase options and starts a purchase for the
 * chosen one. showLoading stores the three product ids in fields and requests their details.
 * showSkus then matches the returned details against those same fields, fills each option button
 * and preselects the lifetime option. The three selection callbacks keep only one button selected
 * and share the selectedSku field that the subscribe button reads.
 */
package com.mivotor.invoices.ui.paywall.soft_paywall

import app.analytics.logEvent
import app.analytics.param
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.paywall.PaywallFragment
import kotlinx.android.synthetic.main.fragment_soft_paywall.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import saldo.invoice.app.R
import app.ui.util.setOnSafeClickListenerWithDefaults
import kotlin.math.roundToInt

class SoftPaywallFragment : PaywallFragment() {

    /**
     * Sent as the "source" analytics parameter when the subscribe button is clicked.
     */
    override val place = "soft_paywall"

    /**
     * Set by a selection callback or preselected in showSkus; while it is null, the subscribe
     * button does nothing.
     */
    private var selectedSku: SkuDetails? = null

    /**
     * Filled by showLoading and read by showSkus to decide which returned detail belongs to which
     * button.
     */
    private var monthlySkuId = ""
    private var annualSkuId = ""
    private var lifetimeSkuId = ""

    override val progressView: View? get() = loadingView
    override val statusTextView: TextView? get() = loadingText
    override val animationView: LottieAnimationView? get() = loadingAnimation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_soft_paywall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null skuDetails keeps the earlier selection, but the other two buttons are still
        // deselected and both texts are still replaced.
        btnMonthlySubscription.setOnSkuSelected { skuDetails, buttonText, explanation ->
            skuDetails?.let { selectedSku = it }
            btnAnnualSubscription.isSelected = false
            btnLifetimeInapp.isSelected = false
            btnSubscribe.text = buttonText
            tvExplanation.text = explanation
        }

        btnAnnualSubscription.setOnSkuSelected { skuDetails, buttonText, explanation ->
            skuDetails?.let { selectedSku = it }
            btnMonthlySubscription.isSelected = false
            btnLifetimeInapp.isSelected = false
            btnSubscribe.text = buttonText
            tvExplanation.text = explanation
        }

        btnLifetimeInapp.setOnSkuSelected { skuDetails, buttonText, explanation ->
            skuDetails?.let { selectedSku = it }
            btnMonthlySubscription.isSelected = false
            btnAnnualSubscription.isSelected = false
            btnSubscribe.text = buttonText
            tvExplanation.text = explanation
        }

        // Logs and launches a purchase only when an option is selected; otherwise the click is
        // ignored.
        btnSubscribe.setOnSafeClickListenerWithDefaults {
            selectedSku?.let { details ->
                analytics.logEvent("paywall_continue_clicked") {
                    param("sku", details.sku)
                    param("source", place)
                }
                launchPurchase(details)
            }
        }

        btnClose.setOnSafeClickListenerWithDefaults {
            onBackPressed()
        }
    }

    override fun showLoading() {
        MainScope().launch {
            // All three ids are stored before loadSkuDetails is called, because showSkus compares
            // the returned details against these fields.
            monthlySkuId = getNoTrialMonthlySku()
            annualSkuId = getNoTrialAnnualSku()
            lifetimeSkuId = getDefaultLifetime()
            loadSkuDetails(listOf(monthlySkuId, annualSkuId, lifetimeSkuId))
        }
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        // Each price stays 0 when skuList has no details for that option.
        var annualPrice = 0L
        var monthlyPrice = 0L
        skuList.forEach { skuDetails ->
            when {
                skuDetails.sku == monthlySkuId -> { // Monthly subscription
                    monthlyPrice = skuDetails.priceAmountMicros
                    btnMonthlySubscription.setSkuDetails(skuDetails)
                }
                skuDetails.sku == annualSkuId -> { // Annual subscription
                    annualPrice = skuDetails.priceAmountMicros
                    btnAnnualSubscription.setSkuDetails(skuDetails)
                }
                skuDetails.sku == lifetimeSkuId -> { // Lifetime subscription
                    btnLifetimeInapp.apply {
                        setSkuDetails(skuDetails)
                        setSaveText(R.string.text_most_popular)
                    }
                    // The lifetime option starts out selected, so the subscribe button buys it
                    // unless the user picks another option.
                    btnLifetimeInapp.isSelected = true
                    selectedSku = skuDetails
                }
            }
        }

        // Divides the annual price by 12 and expresses it as a rounded percentage of the monthly
        // price. For example, an annual price of 60,000,000 micros and a monthly price of
        // 10,000,000 give 5,000,000 / 10,000,000 × 100 = 50.
        val discountPercent = ((annualPrice / 12f) / monthlyPrice * 100).roundToInt()
        btnAnnualSubscription.setSaveText(getString(R.string.text_save_discount, discountPercent) + "%")
    }
}
