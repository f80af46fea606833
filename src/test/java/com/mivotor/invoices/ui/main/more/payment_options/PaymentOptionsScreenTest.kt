package com.mivotor.invoices.ui.main.more.payment_options

import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import testing.ScreenTest

/**
 * J26: More → Payment options; a PayPal address and a bank account saved on the screen are shown
 * in their rows when it is opened again.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentOptionsScreenTest : ScreenTest() {

    @Test
    fun savedOptionsAreShownOnReopen() {
        val screen = start()
        val more = bundleOf("place" to "more")
        assertEquals(R.id.paymentOptionsFragment, screen.open(R.id.action_mainFragment_to_payment_options, more))

        screen.typeInRow(R.id.rowPayPal, "pay@example.com")
        screen.typeInRow(R.id.rowBankAccount, "DE89 3704 0044 0532 0130 00")
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.mainFragment)

        screen.open(R.id.action_mainFragment_to_payment_options, more)
        screen.waitForText("pay@example.com")
        screen.waitForText("DE89 3704 0044 0532 0130 00")
    }
}
