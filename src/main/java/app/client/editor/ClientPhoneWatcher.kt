/*
 * Sends the user's edits of the client phone field to the view model, updating the current
 * clientPair.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class ClientPhoneWatcher(private val fragment: EditDocumentClientFragment) : (CharSequence?, Int, Int, Int) -> Unit {

    override fun invoke(cs: CharSequence?, start: Int, before: Int, count: Int) {
        val v = fragment.findCachedViewById(R.id.etClientPhone) as OneLineEditRow
        // Only changes typed by the user are pushed to the view model
        if (v.isFocused)
            // The text is passed untrimmed to ClientPhoneSetter, which serves as the update
            // applied to the current clientPair.
            fragment.viewModel.commitClientPair(
                fragment.viewModel.clientPair,
                ClientPhoneSetter(cs.toString())
            )
    }
}
