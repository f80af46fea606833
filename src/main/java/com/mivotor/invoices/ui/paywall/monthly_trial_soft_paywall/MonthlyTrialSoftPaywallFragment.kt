/*
 * Shows a monthly subscription paywall for the default monthly SKU, with a paged features list,
 * legal and close buttons, and a subscribe button bound once billing details arrive.
 * PaywallFragment calls the overridden hooks: showLoading resolves the SKU and requests its
 * details, and showSkus fills in the price text and purchase action. Unlike the no-trial paywall,
 * backing out uses the base behaviour with no redirect.
 */
package com.mivotor.invoices.ui.paywall.monthly_trial_soft_paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import softpaywall.CloseClickListener
import softpaywall.PrivacyPolicyClickListener
import softpaywall.SubscribeClickListener
import softpaywall.TermsOfUseClickListener

import app.ui.DotIndicatorDecoration
import app.ui.util.setOnSafeClickListenerWithDefaults

import softpaywall.FeaturesAdapter

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.mivotor.invoices.ui.paywall.PaywallFragment

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import saldo.invoice.app.R
import androidx.recyclerview.widget.PagerSnapHelper

class MonthlyTrialSoftPaywallFragment : PaywallFragment() {

    /**
     * Written by showLoading and used by showSkus as the filter, so details are applied only after
     * this has been assigned.
     */
    private var skuId: String = ""

    override val place get() = "monthly_trial_soft_paywall"

    /**
     * Resolved through requireView on every access, so these getters are valid only while the
     * fragment's view exists.
     */
    override val animationView: LottieAnimationView
        get() = requireView().findViewById(R.id.loadingAnimation)

    override val statusTextView: TextView
        get() = requireView().findViewById(R.id.loadingText)

    override val progressView: View
        get() = requireView().findViewById(R.id.loadingView)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_monthly_trial_soft_paywall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvFeatures).run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = FeaturesAdapter(requireContext())
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(DotIndicatorDecoration(requireContext()))
            // Snapping keeps the horizontal feature list moving one page per swipe.
            PagerSnapHelper().attachToRecyclerView(this)
        }

        requireView().findViewById<MaterialButton>(R.id.btnTermsOfUse)
            .setOnSafeClickListenerWithDefaults(TermsOfUseClickListener(this))

        requireView().findViewById<MaterialButton>(R.id.btnPrivacyPolicy)
            .setOnSafeClickListenerWithDefaults(PrivacyPolicyClickListener(this))

        requireView().findViewById<AppCompatImageView>(R.id.btnClose)
            .setOnSafeClickListenerWithDefaults(CloseClickListener(this))
    }

    override fun showLoading() {
        MainScope().launch {
            // This paywall uses the default monthly SKU rather than the no-trial one.
            skuId = getDefaultMonthlySku()
            loadSkuDetails(listOf(skuId))
        }
    }

    override fun hideLoading() {
        refreshState()
    }

    override fun resetState() {
        refreshState()
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        // Details for other SKUs are skipped; with no match, neither the price nor the subscribe
        // action is set.
        skuList.filter { it.sku == skuId }.forEach {
            requireView().findViewById<MaterialTextView>(R.id.tvMonthlyPrice).text =
                getString(R.string.text_buy_then, it.price)
            requireView().findViewById<MaterialButton>(R.id.btnSubscribe)
                .setOnSafeClickListenerWithDefaults(SubscribeClickListener(this, it))
        }
    }

    override fun setupBilling() {
        // Publishes the purchased action as true under the callback key string.
        publishResult("PaywallCallback.PURCHASED_ACTION", true, "PaywallCallback.KEY")
    }
}
