/*
 * Copies edits from the fragment's owner name row into the edited company. Only while that row has
 * focus does each change build a SetOwnerNameAction. That action stores the name and posts it to
 * ownerNameState, and it is applied to both loaded companies. The resulting pair is then saved
 * into companyState. A missing company leads to an error report instead of an edit.
 */
package app.company

import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import app.company.editor.ThrowableReporter
import app.ui.util.textOrNull
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

internal class OwnerNameWatcher(private val fragment: EditCompanyFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(value: CharSequence?, p2: Int, p3: Int, p4: Int) {
        val etOwnerName = fragment.findCachedViewById(R.id.etOwnerName) as OneLineEditRow
        // Without focus the change is dropped, so the company is not written from this row.
        if (etOwnerName.isFocused) {
            val viewModel = fragment.viewModel
            val ownerName = value.toString().textOrNull
            val pair = viewModel.companyPair
            val action = SetOwnerNameAction(viewModel, ownerName)
            val originalCompany = pair.originalCompany
            // The change is applied only when both companies are loaded
            if (originalCompany != null && pair.company != null) {
                action(originalCompany, pair.company!!)
                Logger.d("Save company state")
                // The pair is read again after the action, and setPair gets null if either side is
                // now missing.
                val current = viewModel.companyPair
                val currentOriginal = current.originalCompany
                val currentCompany = current.company
                viewModel.companyState.setPair(
                    if (currentOriginal != null && currentCompany != null) currentOriginal to currentCompany else null
                )
            } else {
                ThrowableReporter.report("Company or original Company was not initialized.")
            }
        }
    }
}
