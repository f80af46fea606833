/*
 * Pushes focused edits of the email row into the view model's company pair through
 * EmailUpdateAction, then saves the pair to companyState. The class is a four-argument function so
 * it can serve as a text-change callback, and only the first argument, the new text, is read. If
 * the original or edited company is missing, an error is logged and nothing is updated or saved.
 */
package app.company.editor

import app.attrs2.logError
import logging.Logger
import app.ui.util.textOrNull
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class EmailFieldWatcher(
    private val fragment: EditDocumentCompanyFragment,
) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(p1: CharSequence?, p2: Int, p3: Int, p4: Int) = with(fragment) {
        val etEmail = requireView().findViewById<OneLineEditRow>(R.id.etEmail)

        if (etEmail.isFocused) {
            // textOrNull turns the raw text into the nullable value handed to EmailUpdateAction.
            val email = p1.toString().textOrNull

            viewModel.apply model@{
                companyPair
                    .apply {
                        EmailUpdateAction(
                            this@model,
                            email,
                        ).invoke(
                            originalCompany ?: let {
                                logError("DocumentCompany or original DocumentCompany was not initialized.")
                                // Returning from with ends the callback before the also block, so
                                // no state is saved when a company is missing.
                                return@with
                            },
                            editedCompany ?: let {
                                logError("DocumentCompany or original DocumentCompany was not initialized.")
                                return@with
                            },
                        )
                    }
                    .also {
                        Logger.d("Save documentCompany state")
                        companyState.setPair(companyPair.run {
                            val original = originalCompany ?: return@run null
                            val edited = editedCompany ?: return@run null
                            original to edited
                        })
                    }
            }
        }
    }
}
