/*
 * Text-change callback for the city row: while that row has focus, the typed city is committed
 * into the client's billing address through the view model.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class CityChangeListener(
  private val fragment: EditDocumentClientFragment
) : (CharSequence?, Int, Int, Int) -> Unit {

  override fun invoke(
    charSequence: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {
    fragment.requireView()
        .findViewById<OneLineEditRow>(R.id.etCity)
        .takeIf { editRow -> editRow.isFocused }
        ?.run {
          with(fragment.viewModel) {
            commitClientPair(clientPair, BillingAddressUpdater(CitySetter(charSequence.toString())))
          }
        }
  }

}
