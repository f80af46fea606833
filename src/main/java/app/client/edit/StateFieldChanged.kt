/*
 * Handles text edits in the state row. While that row has focus, the trimmed text goes through
 * StateChange, wrapped in BillingAddressUpdater, into saveClientPair.
 */
package app.client.edit

import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

internal class StateFieldChanged(
    private val fragment: EditClientFragment,
) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(
        seq: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        val row = fragment.findCachedViewById(R.id.etState) as OneLineEditRow
        // Edits made while the row lacks focus are not saved.
        if (row.isFocused) {
            val viewModel = fragment.viewModel
            val text = seq.toString().trim()
            viewModel.saveClientPair(viewModel.clientPair, BillingAddressUpdater(StateChange(text)))
        }
    }
}
