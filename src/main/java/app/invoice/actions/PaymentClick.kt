/*
 * Click listener for the payment section that passes the view model's current invoice through
 * updateIfPresent to PaidInvoiceHandler.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class PaymentClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.        updateIfPresent(fragment.viewModel.invoicePair.invoice, PaidInvoiceHandler(fragment.viewModel))
    }
}
