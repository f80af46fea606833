/*
 * Handles the save or next click on the company editing screen. It first hides the keyboard, then
 * logs an analytics event and picks an action by whether the view model is in onboarding.
 * ValidatedReloadAction runs during onboarding and DraftInvoicesChecker runs otherwise. The chosen
 * action is applied to the original and edited company only when both are loaded, after which the
 * resulting pair is saved into companyState. If not, an error is reported.
 */
package app.company

import android.view.View
import app.analytics.logEvent
import app.company.editor.ThrowableReporter
import app.ui.util.hideKeyboard
import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import logging.Logger

class SaveCompanyClick(private val fragment: EditCompanyFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // The fragment's view can be null, and then the safe call simply skips hiding the
        // keyboard.
        fragment.view?.hideKeyboard()
        val viewModel = fragment.viewModel
        // This flag chooses both the analytics event name and the action; apart from those, the
        // two branches do the same steps.
        when (viewModel.isOnboarding()) {
            true -> {
                viewModel.analyticsCore.logEvent("business_details_next_clicked")
                val pair = viewModel.companyPair
                val action = ValidatedReloadAction(viewModel)
                val originalCompany = pair.originalCompany
                // The change is applied only when both companies are loaded
                if (originalCompany != null && pair.company != null) {
                    action(originalCompany, pair.company!!)
                    Logger.d("Save company state")
                    // The pair is re-read after the action so the stored state shows its effect;
                    // setPair receives null unless both sides are present.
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
            false -> {
                viewModel.analyticsCore.logEvent("business_details_save_clicked")
                val pair = viewModel.companyPair
                val action = DraftInvoicesChecker(viewModel)
                val originalCompany = pair.originalCompany
                // The change is applied only when both companies are loaded
                if (originalCompany != null && pair.company != null) {
                    action(originalCompany, pair.company!!)
                    Logger.d("Save company state")
                    // As in the onboarding branch, the state is saved from the pair as it stands
                    // after DraftInvoicesChecker has run.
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
}
