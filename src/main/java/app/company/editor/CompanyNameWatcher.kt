/*
 * Pushes each edit of the company name field into the view model's original and edited company
 * pair, then stores that pair in companyState. Only onTextChanged does work; the before and after
 * callbacks are empty. Edits made while the field lacks focus are ignored. If either company in
 * the pair is null, an error is logged and neither BusinessNameUpdateAction nor the state save
 * runs.
 */
package app.company.editor

import app.attrs2.logError
import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import logging.Logger
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import saldo.invoice.app.R

/**
 * Writes the trimmed company name into the edited company while the name field has focus.
 */
class CompanyNameWatcher(
    private val fragment: EditDocumentCompanyFragment,
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, start: Int, offset: Int, count: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) =
        with(fragment) {
            val etCompanyName =
                requireView().findViewById<AutoCompleteTextView>(R.id.etCompanyName)
            // Only focused edits count, so text placed in the field while it is not focused is
            // never sent to the view model.
            if (etCompanyName.isFocused) {
                // Surrounding whitespace is dropped, so "  Acme  " is passed on as "Acme".
                val companyName: String = p0.toString().trim()
                viewModel.apply model@{
                    companyPair
                        .apply {
                            BusinessNameUpdateAction(
                                this@model,
                                companyName,
                            ).invoke(
                                originalCompany ?: let {
                                    // return@with leaves the whole callback, so the also block
                                    // below is skipped and companyState keeps its previous pair.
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
