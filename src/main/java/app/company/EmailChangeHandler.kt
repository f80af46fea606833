/*
 * Text-change callback for the email row. While the row has focus, it passes the text, as reduced
 * by textOrNull, to EmailUpdater to apply to the edited company. It then saves the original and
 * edited pair to the company state.
 */
package app.company

import app.company.editor.ThrowableReporter
import app.ui.util.textOrNull
import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

internal class EmailChangeHandler(private val fragment: EditCompanyFragment) :
    (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        val etEmail = fragment.findCachedViewById(R.id.etEmail) as OneLineEditRow
        // Only focused edits count; changes made while the row lacks focus leave both the company
        // and the state untouched.
        if (etEmail.isFocused) {
            fragment.viewModel.apply {
                val email = sequence.toString().textOrNull
                val companyPair = companyPair
                val emailUpdater = EmailUpdater(this, email)
                val originalCompany = companyPair.originalCompany
                val company = companyPair.company
                if (originalCompany != null && company != null) {
                    emailUpdater.invoke(originalCompany, company)
                    Logger.d("Save company state")
                    // setPair gets a fresh Pair of the original and edited companies as read again
                    // after the update, or null if either one is missing.
                    companyState.setPair(
                        companyPair.let {
                            val original = it.originalCompany
                            val current = it.company
                            if (original != null && current != null) {
                                Pair(
                                    original,
                                    current,
                                )
                            } else null
                        },
                    )
                } else {
                    // Without both companies loaded, the change is reported and dropped, so
                    // nothing is written or saved.
                    ThrowableReporter.report("Company or original Company was not initialized.")
                }
            }
        }
    }
}
