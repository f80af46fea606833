/*
 * Acts as a text-change callback that, while the owner-name row has focus, writes the new text
 * (passed through textOrNull) into the edited company via commitChanges.
 */
package app.company.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class OwnerNameWatcher(
    private val fragment: EditDocumentCompanyFragment
) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(str: CharSequence?, start: Int, before: Int, count: Int) {
        // Text changes while the row is unfocused are ignored; requireView throws if the fragment
        // has no view.
        if(fragment.requireView().findViewById<OneLineEditRow>(R.id.etOwnerName).isFocused
        )
            fragment.viewModel.commitChanges(fragment.viewModel.companyPair,
                valueAction = {_, documentCompany->
                    documentCompany.ownerName = str.toString().textOrNull
                },
                errorAction = {}
            )
    }
}
