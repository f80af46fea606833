/*
 * Shows a holiday paywall with a live countdown to the end of the offer, a struck-through regular
 * yearly price and a discounted price. onViewCreated starts a CountDownTimer that ticks each
 * second toward the end day from getChristmasEndDay. The timer writes days, hours, minutes and
 * seconds into four text views, and onDestroyView cancels it. showLoading works out the regular
 * and discounted product ids and passes them to loadSkuDetails. showSkus then matches each
 * SkuDetails against those ids to fill the prices and set up the subscribe button.
 */
package com.mivotor.invoices.ui.paywall.xmas

import android.os.Bundle
import android.os.CountDownTimer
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
import app.christmas.ChristmasDateSource
import com.mivotor.invoices.ui.paywall.get
import com.mivotor.invoices.ui.paywall.getStatus
import com.mivotor.invoices.ui.paywall.toEpochMsec
import app.analytics.log
import app.ui.util.setOnSafeClickListener
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import saldo.invoice.app.R
import app.remoteconfig.ConfigSyncHolder

class ChristmasSecondPaywallFragment : PaywallFragment() {

    override val place = "christmas"

    /**
     * Regular and discounted product ids, set in order by showLoading and compared in showSkus.
     */
    private var prevSkuId: String = ""
    private var newSkuId: String = ""

    /**
     * Resolved once, on its first read inside the countdown coroutine. That read happens after
     * onCreate has injected getChristmasEndDay.
     */
    private val endDay by lazy { getChristmasEndDay.get() }

    @Inject
    lateinit var getChristmasEndDay: ChristmasDateSource

    @Inject
    lateinit var getChristmasSku: ConfigSyncHolder

    override val animationView get() = view?.findViewById<LottieAnimationView>(R.id.loadingAnimation)
    override val statusTextView get() = view?.findViewById<TextView>(R.id.loadingText)

    override val progressView get() = view?.findViewById<FrameLayout>(R.id.loadingView)

    /**
     * Kept so that onDestroyView can stop the ticks. It is replaced each time onViewCreated runs.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects getChristmasEndDay and getChristmasSku before the view exists, so that endDay
        // and showLoading can use them.
        content.injectChristmasSecondPaywallFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_xmas_second_paywall, container, false)

    override fun onDestroyView() {
        // The timer is cancelled before the view is torn down, so onTick and onFinish stop writing
        // into its text views.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnClose = requireView().findViewById<AppCompatImageView>(R.id.btnClose)

        btnClose.setOnSafeClickListener {
            onBackPressed()
        }

        // The four text views are looked up once and captured by the timer callbacks.
        MainScope().launch {
            val tvDays = requireView().findViewById<TextView>(R.id.tvDays)
            val tvHours = requireView().findViewById<TextView>(R.id.tvHours)
            val tvMinutes = requireView().findViewById<TextView>(R.id.tvMinutes)
            val tvSeconds = requireView().findViewById<TextView>(R.id.tvSeconds)

            // The coroutine stays suspended until onFinish resumes it with Unit.
            suspendCancellableCoroutine<Unit> {
                // The duration is the end day in epoch milliseconds minus the current time,
                // ticking every 1000 ms. If the end day has already passed, the duration is zero
                // or negative, and the timer finishes at once and shows zeros.
                countDownTimer = object : CountDownTimer(endDay.toEpochMsec() - System.currentTimeMillis(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Each unit is the whole count of its size, taken modulo the next larger
                        // unit, while days are left unbounded. For example, 93,784,000 ms gives
                        // 93784 s mod 60 = 4 seconds, 1563 min mod 60 = 3 minutes, 26 h mod 24 = 2
                        // hours, and 1 day.
                        tvSeconds.text = "${(millisUntilFinished / 1000).toInt() % 60}"
                        tvMinutes.text = "${((millisUntilFinished / (1000 * 60)) % 60).toInt()}"
                        tvHours.text = "${((millisUntilFinished / (1000 * 60 * 60)) % 24).toInt()}"
                        tvDays.text = "${(millisUntilFinished / (1000 * 60 * 60 * 24)).toInt()}"
                    }

                    // All fields are reset to 0 here because the last onTick can leave a value
                    // above zero on screen.
                    override fun onFinish() {
                        tvSeconds.text = "0"
                        tvMinutes.text = "0"
                        tvHours.text = "0"
                        tvDays.text = "0"
                        it.resume(Unit)
                    }
                }

                // The timer starts inside the suspend block, so its callbacks hold the
                // continuation that onFinish resumes.
                countDownTimer?.start()

            }
        }
    }

    override fun showLoading() {

        // The regular id is resolved first, then the discounted id on the IO dispatcher. Only then
        // does loadSkuDetails receive both ids, with the regular one first.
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
                    // The strikethrough covers the whole text, from 0 to length, which marks the
                    // regular yearly price as replaced.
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
                    // product id, then starts the purchase.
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
