/*
 * Sends the user's edits of the client email field to the view model through EmailSetter.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class ClientEmailWatcher2(private val fragment: EditDocumentClientFragment) :
    (CharSequence?, Int, Int, Int) -> Unit {

    override fun invoke(cs: CharSequence?, start: Int, before: Int, count: Int) {
        val v = fragment.findCachedViewById(R.id.etClientEmail) as OneLineEditRow
        // Only changes typed by the user are pushed to the view model
        if (v.isFocused)
            // Unlike the phone and address watchers, this one trims the text before EmailSetter
            // receives it, so leading and trailing spaces never reach the client.
            fragment.viewModel.commitClientPair(
                fragment.viewModel.clientPair,
                EmailSetter(cs.toString().trim())
            )
    }
}
