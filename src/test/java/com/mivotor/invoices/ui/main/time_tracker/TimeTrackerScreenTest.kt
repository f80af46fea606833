package com.mivotor.invoices.ui.main.time_tracker

import com.mivotor.invoices.ui.main.invoice.DocumentSeed
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import java.time.Duration
import org.joda.time.DateTimeUtils
import org.junit.After
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.mivotor.invoices.data.entities.TimeTrackerState
import testing.AppScreens
import saldo.utils.view.OneLineRowWithPrice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.ScreenTest

/**
 * J22: the time tracker started from the main screen, with an item made in the item picker, runs
 * for an hour and is paused; "create invoice" opens an invoice whose line quantity is the tracked hours.
 * Saved, that invoice is the one stored, and leaving it lands on the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class TimeTrackerScreenTest : ScreenTest() {

    @After
    fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun trackedHourBecomesTheInvoiceQuantity() {
        val screen = start()
        screen.open(R.id.action_main_to_time_tracker)
        screen.waitFor(R.id.timeTrackerFragment)
        screen.click(R.id.addItemButton)
        screen.waitFor(R.id.editItemFragment)
        screen.type(screen.find<EditText>(R.id.etItemTitle), "Consulting")
        screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, "50.00")
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.timeTrackerFragment)
        screen.click(R.id.timeTrackerButton)
        // The toggle runs off the main thread: the hour starts once the tracker runs.
        AppScreens.settle { (screen.current() as TimeTrackerFragment).viewModel.timeTracker?.state == TimeTrackerState.Running }
        // An hour passes: the looper's clock and the app's (Joda) clock both move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        DateTimeUtils.setCurrentMillisOffset(Duration.ofHours(1).toMillis())
        screen.click(R.id.timeTrackerButton)
        AppScreens.settle { screen.find<View>(R.id.saveButton).visibility == View.VISIBLE }
        screen.click(R.id.saveButton)
        screen.waitFor(R.id.invoiceFragment)
        val invoice = (screen.current() as InvoiceFragment).viewModel.invoicePair.invoice!!
        assertEquals(1.0, invoice.documentItems.single().qty, 0.05)
        // Saved, the invoice leaves to the main screen, not back to the finished session.
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.mainFragment)
        val stored = DocumentSeed.withRepositories(screen.activity) { invoices, _ -> invoices.getInvoicesPage(10, 0) }
        assertEquals(listOf(invoice.id), stored.map { it.id })
    }
}
