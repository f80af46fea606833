/*
 * Click handler that passes the view model's current invoice to updateIfPresent, with a
 * DocumentDiscountClickListener bound to the same view model.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class InvoiceFragmentClickLambda(private val fragment: InvoiceFragment) : (View) -> Unit {
  override fun invoke(it: View) {
    fragment.viewModel.updateIfPresent(
      fragment.viewModel.invoicePair.invoice,
      DocumentDiscountClickListener(fragment.viewModel)
    )
  }
}
