package com.mivotor.invoices.ui.main.time_tracker

import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import java.time.Duration
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.ScreenTest

/**
 * J22: the time tracker started from the main screen runs for an hour; "create invoice" opens an
 * invoice whose line quantity is the tracked hours.
 */
@RunWith(RobolectricTestRunner::class)
class TimeTrackerScreenTest : ScreenTest() {

    @Test
    fun trackedHourBecomesTheInvoiceQuantity() {
        val screen = start()
        screen.open(R.id.action_main_to_time_tracker)
        screen.waitFor(R.id.timeTrackerFragment)
        screen.click(R.id.timeTrackerButton)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        screen.click(R.id.saveButton)
        screen.waitFor(R.id.invoiceFragment)
        val invoice = (screen.current() as InvoiceFragment).viewModel.invoicePair.invoice!!
        assertEquals(1.0, invoice.documentItems.single().qty, 0.05)
    }
}
