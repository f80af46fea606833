/*
 * Pushes address edits from the fragment's address row into the edited company held by the view
 * model. On each text change it looks up that row and acts only while it has focus. It then builds
 * an AddressUpdater for the new text, applies it to the original and edited company, and stores
 * the resulting pair in companyState. If either company is missing it reports an error instead.
 */
package app.company

import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import app.company.editor.ThrowableReporter
import app.ui.util.textOrNull
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

internal class AddressWatcher(private val fragment: EditCompanyFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(value: CharSequence?, p2: Int, p3: Int, p4: Int) {
        val etAddress = fragment.findCachedViewById(R.id.etAddress) as OneLineEditRow
        // Changes that arrive while the row lacks focus are ignored, so only edits made in this
        // row reach the company.
        if (etAddress.isFocused) {
            val viewModel = fragment.viewModel
            val address = value.toString().textOrNull
            val pair = viewModel.companyPair
            val action = AddressUpdater(viewModel, address)
            val originalCompany = pair.originalCompany
            // The change is applied only when both companies are loaded
            if (originalCompany != null && pair.company != null) {
                action(originalCompany, pair.company!!)
                Logger.d("Save company state")
                // The pair is read again after the action, so the stored state shows what the
                // action left; setPair gets null unless both sides are still present.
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
