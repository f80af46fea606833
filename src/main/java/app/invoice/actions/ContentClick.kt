/*
 * Click listener that ignores its view and passes the current invoice and a TaxClickHandler to the
 * view model's updateIfPresent.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class ContentClick(private val fragment:InvoiceFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        with(fragment) {
            viewModel.updateIfPresent(viewModel.invoicePair.invoice, TaxClickHandler(viewModel))
        }
    }
}
