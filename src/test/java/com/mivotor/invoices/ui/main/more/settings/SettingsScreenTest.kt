package com.mivotor.invoices.ui.main.more.settings

import androidx.recyclerview.widget.RecyclerView
import app.threading.CurrencyListAdapter
import app.threading.CurrencyItem
import com.mivotor.invoices.data.entities.Subscription
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView
import testing.AppScreens
import testing.ScreenTest

/**
 * Settings. J30: the currency list's search narrows it to the matching currencies, and the default
 * currency picked from it is stored and shown on the Currency row, with the account rows shown
 * again on the return (J31, J32); the picked theme is stored and
 * applied; the picked amount and currency formats are stored and previewed on their rows. J32: an
 * unpaid account's subscriptions row reads "Subscribe" and opens the settings paywall with Play's
 * monthly price; a paid account's row reads "Manage subscriptions".
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest : ScreenTest() {

    @Test
    fun pickedCurrencyIsStoredAndShown() {
        val screen = start()
        assertEquals(R.id.settingsFragment, screen.open(R.id.action_mainFragment_to_settings))

        screen.click(R.id.btnCurrency)
        screen.waitFor(R.id.currencyListFragment)
        val list = screen.find<RecyclerView>(R.id.rvCurrency)
        val adapter = list.adapter as CurrencyListAdapter
        fun codes() = adapter.differ.currentList.mapNotNull { (it.content as? CurrencyItem)?.currency?.code }
        AppScreens.settle { "USD" in codes() && "EUR" in codes() }

        // The search narrows the list to the currencies whose name or code holds the query.
        screen.click(R.id.btnTopBarSearch)
        screen.type(screen.find<SimpleSearchView>(R.id.searchView).searchEditText, "eur")
        AppScreens.settle { "EUR" in codes() && "USD" !in codes() }
        val euro = adapter.differ.currentList.indexOfFirst { (it.content as? CurrencyItem)?.currency?.code == "EUR" }
        screen.clickRow(list, euro)

        screen.waitFor(R.id.settingsFragment)
        screen.waitForText("EUR")
        assertEquals("EUR", screen.backend.settings.currency.code)
        // Back from the list, the account rows are there again: the account line, the
        // notifications switch and only Sign out.
        screen.waitForText("Signed in as ada@example.com")
        AppScreens.settle { screen.find<android.view.View>(R.id.btnNotifications).isShown }
        assertEquals(listOf(false, true), listOf(R.id.btnSignIn, R.id.btnLogout).map { screen.find<android.view.View>(it).isShown })
    }

    @Test
    fun pickedThemeIsStoredAndApplied() {
        val screen = start()
        screen.open(R.id.action_mainFragment_to_settings)

        screen.click(R.id.btnTheme)
        screen.waitFor(R.id.selectThemeDialog)
        screen.click(screen.find<android.view.View>(R.id.tvDark))

        // The new night mode recreates the activity, so the stored and applied mode is what is read.
        AppScreens.settle { screen.backend.settings.theme == 1 }
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun pickedCurrencyFormatIsStored() {
        val screen = start()
        screen.open(R.id.action_mainFragment_to_settings)
        val before = screen.backend.settings.currencyFormat

        screen.click(R.id.btnCurrencyFormat)
        screen.waitFor(R.id.selectCurrencyFormatDialog)
        val after = screen.find<android.widget.TextView>(R.id.tvCurrencyAfter)
        AppScreens.settle { after.text.isNotBlank() }
        val sample = after.text.toString()
        screen.click(after)

        // The stored format is the picked one, and the Currency format row previews Money(99) in it.
        screen.waitFor(R.id.settingsFragment)
        AppScreens.settle { screen.backend.settings.currencyFormat != before }
        screen.waitForText(sample)
    }

    @Test
    fun pickedAmountFormatIsStored() {
        val screen = start()
        screen.open(R.id.action_mainFragment_to_settings)
        val before = screen.backend.settings.amountFormat

        screen.click(R.id.btnAmountFormat)
        screen.waitFor(R.id.selectAmountDialog)
        val list = screen.find<RecyclerView>(R.id.rvAmounts)
        AppScreens.settle { (list.adapter?.itemCount ?: 0) > 1 }
        val last = list.adapter!!.itemCount - 1
        list.scrollToPosition(last)
        AppScreens.settle { list.findViewHolderForAdapterPosition(last) != null }
        val sample = (list.findViewHolderForAdapterPosition(last)!!.itemView as android.widget.TextView).text.toString()
        screen.clickRow(list, last)

        // The stored format is the picked one, and the Amount format row previews 1999.99 in it.
        screen.waitFor(R.id.settingsFragment)
        AppScreens.settle { screen.backend.settings.amountFormat != before }
        screen.waitForText(sample)
    }

    @Test
    fun unpaidAccountIsOfferedTheSettingsPaywall() {
        val screen = start()
        screen.open(R.id.action_mainFragment_to_settings)
        screen.waitForText(screen.app.getString(R.string.text_subscribe))

        screen.click(R.id.btnSubscriptions)
        screen.waitFor(R.id.settingsPaywallFragment)
        screen.waitForText("\$7.99/mo")
    }

    @Test
    fun paidAccountManagesItsSubscription() {
        val screen = start()
        // Billing answers unpaid; the paid account is set here, in test code only.
        val settings = screen.backend.settings
        settings.account = settings.account.copy(subscription = Subscription(active = true, platform = "android", reason = null))

        screen.open(R.id.action_mainFragment_to_settings)
        screen.waitForText(screen.app.getString(R.string.text_manage_subscriptions))
    }
}
