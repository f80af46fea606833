/*
 * Handles the save button: it hides the keyboard, reports the click to analytics, passes both
 * companies to CompanySavedHandler and then stores the pair in companyState. If either company is
 * null, the error is logged and both the handler and the state save are skipped.
 */
package app.company.editor

import app.attrs2.logError
import android.view.View
import logging.Logger
import app.ui.util.hideKeyboard
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment

class SaveClickListener(
    private val fragment: EditDocumentCompanyFragment,
) : (View) -> Unit {
    override fun invoke(p1: View) = with(fragment) {
        // view is nullable here, so the keyboard is hidden only when the fragment still has a
        // view.
        view?.hideKeyboard()

        viewModel.apply model@{
            // The analytics event is sent before the companies are checked, so it is recorded even
            // when the save is then skipped.
            analyticsCore
                .sendEvent(
                    "business_details_save_clicked",
                    ParentScreenTracker(this@model)
                )

            companyPair
                .apply {
                    CompanySavedHandler(
                        this@model
                    )
                        .invoke(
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
                    companyState.setPair(companyPair.run {
                        val original = originalCompany ?: return@run null
                        val edited = editedCompany ?: return@run null
                        original to edited
                    })
                }
        }
    }
}
