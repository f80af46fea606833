/*
 * Checks the edited company before a save. A blank business name and an invalid email each set an
 * error event. Only when both checks pass is the analytics event sent and SavedState set.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany
import app.attrs2.isInvalidEmail

internal class CompanySavedHandler(private val viewModel: DocumentCompanyViewModel) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        var allGood = if (c.businessName.isBlank()) {
            viewModel.documentTypeState.setValue(EditorEvent.NameErrorEvent(false))
            false
        } else {
            true
        }
        // Boolean.and is not short-circuiting, so the email is still checked and its error still
        // shown when the name has already failed.
        allGood = allGood.and(
            if (isInvalidEmail(c.email)) {
                viewModel.paymentState.setValue(EditorEvent.EmailErrorEvent(false))
                false
            } else true
        )

        if (allGood) {
            viewModel.analyticsCore.sendEvent("business_details_saved", CompanyChangeTracker("locally", c, original))
            viewModel.eventChannel.setValue(EditorState.SavedState(c))
        }
    }
}
