package com.mivotor.invoices.ui.main.invoice

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import api.StripeService
import com.mivotor.invoices.data.entities.IntegrationType
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J18: with the user's Stripe account set up on the backend stand-in, the invoice's payment
 * instructions open the payment options with the Stripe switch; switching it on puts the Stripe
 * integration on the invoice.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceStripeTest : ScreenTest() {

    @Test
    fun stripeSwitchPutsTheIntegrationOnTheInvoice() {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeInvoice(RuntimeEnvironment.getApplication())
            // The account is set up as a user would: the onboarding page's "Finish setup" link.
            val onboarding = backend.retrofit.create(StripeService::class.java).connectStripe().blockingGet().link
            (URL(onboarding.replace("/stripe/onboarding/", "/stripe/finish/")).openConnection() as HttpURLConnection)
                .apply { instanceFollowRedirects = false }.responseCode
        }
        screen.open(R.id.action_global_open_invoice, Bundle().apply { putString("Editor.ID_EXTRA", "inv-42") })
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("0042")
        val editor = (screen.current() as InvoiceFragment).viewModel

        screen.click(R.id.btnPaymentInstructions)
        screen.waitFor(R.id.paymentOptionsFragment)
        val switch = screen.find<SwitchCompat>(R.id.swEnabled)
        AppScreens.settle { switch.isShown }

        // A user's tap: the row reacts only to a pressed switch.
        screen.click(switch)
        AppScreens.settle { editor.invoicePair.invoice?.isEnabledIntegrationType(IntegrationType.Stripe) == true }
        assertEquals(true, switch.isChecked)
    }
}
