package com.mivotor.invoices.ui.paywall

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J36: closing the monthly soft paywall (the gates' paywall; billing answers unpaid) offers the
 * monthly paywall with the free trial. J37: the second Christmas paywall's countdown runs to its
 * end date; with the promo over it shows zeros.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallScreensTest : ScreenTest() {

    @Test
    fun closingTheMonthlyPaywallOffersTheTrial() {
        val screen = start()
        assertEquals(R.id.monthlySoftPaywallFragment, screen.open(R.id.action_main_global_monthly_soft_paywall))

        screen.click(R.id.btnClose)
        screen.waitFor(R.id.monthlyTrialSoftPaywallFragment)
    }

    @Test
    fun christmasCountdownEndsAtZero() {
        val screen = start()
        assertEquals(R.id.christmasSecondPaywallFragment, screen.open(R.id.action_global_christmasSecondPaywallFragment))

        val fields = listOf(R.id.tvDays, R.id.tvHours, R.id.tvMinutes, R.id.tvSeconds).map { screen.find<TextView>(it) }
        AppScreens.settle { fields.all { it.text.toString() == "0" } }
    }
}
