/*
 * Forwards focused edits of the notes row to TermsUpdateAction on the view model's company pair,
 * then saves the pair to companyState. The row is looked up by R.id.btnNotes as a OneLineEditRow
 * on every call, and requireView() means the callback must only fire while the fragment has a
 * view. When either company is null, the error is logged and the callback returns before both the
 * action and the save.
 */
package app.company.editor

import app.attrs2.logError
import logging.Logger
import app.ui.util.textOrNull
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

/**
 * Updates view model state on notes changes while the notes field has focus
 */
class NotesFieldWatcher(
    private val fragment: EditDocumentCompanyFragment,
) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(p1: CharSequence?, p2: Int, p3: Int, p4: Int) = with(fragment) {
        val etNotes = requireView().findViewById<OneLineEditRow>(R.id.btnNotes)
        // Unfocused changes are skipped entirely, including the state save.
        if (etNotes.isFocused) {
            val note = p1.toString().textOrNull

            viewModel.apply model@{
                companyPair
                    .apply {
                        TermsUpdateAction(
                            this@model,
                            note,
                        ).invoke(
                            originalCompany ?: let {
                                logError("DocumentCompany or original DocumentCompany was not initialized.")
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
                        // The pair is rebuilt from companyPair after the action runs, and setPair
                        // receives null if either side is null at that point.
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
