/*
 * Feeds edits from the fragment's phone row into the edited company. While that row has focus,
 * each text change wraps the new value in a PhoneUpdate. The update is applied to the original and
 * edited company, and the resulting pair is then stored in companyState. When either company has
 * not been loaded, it reports an error and leaves the company untouched.
 */
package app.company

import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import app.company.editor.ThrowableReporter
import app.ui.util.textOrNull
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

internal class PhoneWatcher(private val fragment: EditCompanyFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(value: CharSequence?, p2: Int, p3: Int, p4: Int) {
        val etPhone = fragment.findCachedViewById(R.id.etPhone) as OneLineEditRow
        // Changes that reach the watcher while the row is unfocused are ignored.
        if (etPhone.isFocused) {
            val viewModel = fragment.viewModel
            val phone = value.toString().textOrNull
            val pair = viewModel.companyPair
            val action = PhoneUpdate(viewModel, phone)
            val originalCompany = pair.originalCompany
            // The change is applied only when both companies are loaded
            if (originalCompany != null && pair.company != null) {
                action(originalCompany, pair.company!!)
                Logger.d("Save company state")
                // Re-reading after the action keeps companyState in step with what it left; null
                // is stored if a side is missing.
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
