package com.mivotor.invoices.ui.paywall

import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import app.di.AppComponentImpl
import app.repository2.RemoteConfigPrefs
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.ui.main.invoice.DocumentSeed
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J36: the free-tier gate's monthly paywall shows Play's price; Subscribe ends unpaid (the Play
 * Store answers cancelled) and closing it offers the monthly paywall with the free trial and its
 * price. J37: the promotion's SKU set in Remote Config is stored at the start; inside the Christmas
 * promotion the main screen plays its animation, whose tap opens the Christmas paywall with the year
 * struck through beside the promotion's price, and Subscribe ends unpaid; with the promotion over
 * nothing shows, and the second Christmas paywall's countdown shows zeros.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallScreensTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    @After
    fun emptyTemplate() = server.remoteConfig(emptyMap())

    private fun isPremium(screen: testing.MainScreen) =
        runBlocking { ((screen.app as BaseApp).getComponent() as AppComponentImpl).getUserProps().isPremium() }

    private fun priceOf(screen: testing.MainScreen, text: String) =
        AppScreens.settle { screen.find<TextView>(R.id.tvMonthlyPrice).text.toString() == text }

    @Test
    fun gatePaywallEndsUnpaidThenOffersTheTrial() {
        // Three documents stored: the free tier's limit, so duplicating the invoice meets the gate.
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeAtFreeLimit(app)
        }
        screen.open(R.id.action_global_open_invoice, Bundle().apply { putString("Editor.ID_EXTRA", "inv-42") })
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("0042")
        screen.click(R.id.btnMore)
        screen.waitFor(R.id.moreActionInvoiceBottomDialog)
        screen.click(R.id.btnDuplicate)
        screen.waitFor(R.id.monthlySoftPaywallFragment)
        priceOf(screen, "Buy now for $7.99")

        screen.click(R.id.btnSubscribe)
        AppScreens.settle { screen.device.playStore.purchaseFlows == listOf("invoice_monthly_no_trial") }
        priceOf(screen, "Buy now for $7.99")
        assertEquals(R.id.monthlySoftPaywallFragment, screen.nav.currentDestination!!.id)
        assertFalse(isPremium(screen))

        screen.click(R.id.btnClose)
        screen.waitFor(R.id.monthlyTrialSoftPaywallFragment)
        priceOf(screen, "Free trial, then $7.99")
    }

    @Test
    fun christmasAnimationOpensThePromotionsPaywall() {
        // The operator sets the promotion's SKU, a Black Friday one and a new staleness limit.
        val promo = "invoice_annual_christmas_29.99"
        server.remoteConfig(mapOf("android_christmas_sku" to promo, "android_black_friday_sku" to "invoice_bf_19.99", "max_staleness_days" to "3"))
        DateTimeUtils.setCurrentMillisFixed(DateTime(2020, 12, 20, 12, 0).millis)
        val screen = start()
        val stored = RemoteConfigPrefs(app)
        assertEquals(listOf(promo, "invoice_bf_19.99", "invoice_annual_49.99"), listOf(stored.updateUrl, stored.updateButton, stored.updateTitle))
        assertEquals(listOf(3L, 75L), stored.config.let { listOf(it.maxStalenessDays, it.lastKnownImmediateCode) })
        // The main animation plays, then the badge takes its place.
        val main = screen.find<View>(R.id.animMain)
        val badge = screen.find<View>(R.id.animBadge)
        AppScreens.settle { main.isShown || badge.isShown }
        AppScreens.settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); badge.isShown && !main.isShown }

        screen.click(badge)
        screen.waitFor(R.id.christmasSecondPaywallFragment)
        AppScreens.settle { screen.find<TextView>(R.id.tvNewPrice).text.toString() == "$29.99/year" }
        val annual = screen.find<TextView>(R.id.tvPrevPrice).text as Spanned
        assertEquals("$49.99/year", annual.toString())
        assertTrue(annual.getSpans(0, annual.length, StrikethroughSpan::class.java).isNotEmpty())

        screen.click(R.id.btnSubscribe)
        AppScreens.settle { screen.device.playStore.purchaseFlows == listOf(promo) }
        assertEquals(R.id.christmasSecondPaywallFragment, screen.nav.currentDestination!!.id)
        assertFalse(isPremium(screen))
    }

    @Test
    fun christmasCountdownEndsAtZero() {
        val screen = start()
        // The promotion is over: past the animation's start delay, the main screen shows none.
        Thread.sleep(3_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.find<View>(R.id.animMain).isShown || screen.find<View>(R.id.animBadge).isShown)

        assertEquals(R.id.christmasSecondPaywallFragment, screen.open(R.id.action_global_christmasSecondPaywallFragment))
        val fields = listOf(R.id.tvDays, R.id.tvHours, R.id.tvMinutes, R.id.tvSeconds).map { screen.find<TextView>(it) }
        AppScreens.settle { fields.all { it.text.toString() == "0" } }
    }
}
