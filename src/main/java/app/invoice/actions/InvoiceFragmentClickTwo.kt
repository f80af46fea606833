/*
 * On a view click, passes the view model's current invoice to updateIfPresent with a
 * SignatureStateLambda bound to that view model.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class InvoiceFragmentClickTwo(
    private val fragment: InvoiceFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        val viewModel = fragment.viewModel
        viewModel.updateIfPresent(viewModel.invoicePair.invoice, SignatureStateLambda(viewModel))
    }
}
