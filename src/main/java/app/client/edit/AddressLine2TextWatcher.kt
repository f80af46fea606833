/*
 * Turns each text change in the second address line row into a save: the text is trimmed and
 * wrapped in AddressLine2Updater inside BillingAddressUpdater. That function is handed to
 * saveClientPair with the view model's own client pair. The view is looked up again on every
 * change, so the fragment's view must exist whenever the callback fires.
 */
package app.client.edit

import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

/**
 * Updates the second billing address line of the edited client when the focused field's text changes.
 */
class AddressLine2TextWatcher(private val fragment: EditClientFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        val editText = fragment.requireView().findViewById<OneLineEditRow>(R.id.etAddressLine2)
        // Changes that arrive while the row is not focused are ignored and nothing is saved.
        if (editText.isFocused) {
            val viewModel = fragment.viewModel
            EditClientViewModel.saveClientPair(
                viewModel,
                viewModel.clientPair,
                BillingAddressUpdater(
                    AddressLine2Updater(sequence.toString().trim())
                )
            )
        }
    }
}
