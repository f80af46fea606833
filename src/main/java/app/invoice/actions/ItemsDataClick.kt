/*
 * Click listener for the items section that passes the view model's current invoice through
 * updateIfPresent to InvoiceAddItemHandler.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class ItemsDataClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        with(fragment.viewModel) { updateIfPresent(invoicePair.invoice, InvoiceAddItemHandler(this)) }
    }
}
