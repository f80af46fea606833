/*
 * Shows a holiday paywall that sets a struck-through regular yearly price beside a discounted
 * subscription price. showLoading works out two product ids on a main-thread coroutine and passes
 * both to loadSkuDetails. The regular id comes from defaultAnnualSku, and the discounted one comes
 * from getChristmasSku on the IO dispatcher. showSkus then matches each SkuDetails against those
 * stored ids to fill the two price rows and to set up the subscribe button.
 */
package com.mivotor.invoices.ui.paywall.xmas

import com.mivotor.invoices.ui.paywall.getStatus
import app.analytics.log
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.paywall.PaywallFragment
import app.ui.util.setOnSafeClickListener
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import saldo.invoice.app.R
import app.remoteconfig.ConfigSyncHolder

class ChristmasFirstPaywallFragment : PaywallFragment() {
    /**
     * Logged as the place value when the subscribe button is clicked in showSkus.
     */
    override val place = "christmas"
    /**
     * The regular yearly product id, written by showLoading and read by showSkus to choose the
     * struck-through row. Both id fields stay empty until showLoading's coroutine sets them.
     */
    private var prevSkuId: String = ""
    private var newSkuId: String = ""

    /**
     * Supplies the discounted product id through getStatus, which is read off the main thread. It
     * is filled by the injection call in onCreate.
     */
    @Inject
    lateinit var getChristmasSku: ConfigSyncHolder

    /**
     * These loading views are looked up on every access and are null while the fragment has no
     * view.
     */
    override val animationView get() = view?.findViewById<LottieAnimationView>(R.id.loadingAnimation)
    override val statusTextView get() = view?.findViewById<TextView>(R.id.loadingText)
    override val progressView get() = view?.findViewById<FrameLayout>(R.id.loadingView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onViewCreated, so getChristmasSku is set
        // before any later step reads it.
        content.injectChristmasFirstPaywallFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_xmas_first_paywall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnClose = requireView().findViewById<AppCompatImageView>(R.id.btnClose)

        // Closing the paywall is handled the same way as a back press.
        btnClose.setOnSafeClickListener {
            onBackPressed()
        }
    }

    override fun showLoading() {

        // The ids are resolved in order: the regular id first, then the discounted id on the IO
        // dispatcher. Only when both are set does loadSkuDetails get the two-element list, with
        // the regular id first.
        MainScope().launch {
            prevSkuId = defaultAnnualSku.fetchStatus()
            newSkuId = withContext(Dispatchers.IO) {
                getChristmasSku.getStatus()
            }

            loadSkuDetails(listOf(prevSkuId, newSkuId))
        }
    }

    override fun showSkus(skuList: List<SkuDetails>) {
        skuList.forEach { sku ->
            when (val skuName = sku.sku) {
                prevSkuId -> {
                    // The span runs from 0 to length, so the price and the yearly suffix are both
                    // crossed out.
                    val prevPrice = SpannableString("${sku.price}/${requireContext().getString(R.string.text_all_year)}").apply {
                        setSpan(StrikethroughSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    requireView().findViewById<TextView>(R.id.tvPrevPrice).text = prevPrice
                }

                newSkuId -> {
                    val newPrice = "${sku.price}/${requireContext().getString(R.string.text_all_year)}"


                    requireView().findViewById<TextView>(R.id.tvNewPrice).text = newPrice

                    val tryButton = requireView().findViewById<MaterialButton>(R.id.btnSubscribe)
                    // The listener captures this discounted SkuDetails. It logs the place and the
                    // product id first, and only then starts the purchase.
                    tryButton.setOnSafeClickListener {
                        analyticsStore.log("paywall_continue_clicked") {
                            put("place", place)
                            put("sku", skuName)
                        }
                        launchPurchase(sku)
                    }
                }
            }
        }
    }
}
