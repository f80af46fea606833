/*
 * Pushes the user's edits of the second billing address line into the view model as
 * SetAddressLine2, wrapped in BillingAddressUpdater.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class AddressLine2Watcher(private val fragment: EditDocumentClientFragment) : (CharSequence?, Int, Int, Int) -> Unit {

    override fun invoke(cs: CharSequence?, start: Int, before: Int, count: Int) {
        // The row is looked up through the fragment's view cache on every change instead of being
        // stored, so the watcher holds no view reference of its own.
        val v = fragment.findCachedViewById(R.id.etAddressLine2) as OneLineEditRow
        // Only changes typed by the user are pushed to the view model
        if (v.isFocused)
            fragment.viewModel.commitClientPair(
                fragment.viewModel.clientPair,
                BillingAddressUpdater(
                    SetAddressLine2(
                        cs.toString()
                    )
                )
            )
    }
}
