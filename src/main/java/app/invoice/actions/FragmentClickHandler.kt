/*
 * On a click, hands the view model's current invoice to updateIfPresent together with an
 * InvoiceAddItemHandler bound to the same view model.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class FragmentClickHandler(
    private val fragment: InvoiceFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        val viewModel = fragment.viewModel
        viewModel.updateIfPresent(viewModel.invoicePair.invoice, InvoiceAddItemHandler(viewModel))
    }
}
