/*
 * Confirm button handler that passes the view model's current invoice to updateIfPresent, with a
 * PhotosClickHandler on the same view model as the action.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class InvoiceConfirmClickListener(
    private val fragment: InvoiceFragment
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val viewModel = fragment.viewModel
        viewModel.updateIfPresent(
            viewModel.invoicePair.invoice,
            PhotosClickHandler(viewModel)
        )
    }
}
