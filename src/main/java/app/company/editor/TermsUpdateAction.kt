/*
 * Stores the given terms in the edited company and posts them as a TermsEvent on termsState. No
 * view model update method is called.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

internal class TermsUpdateAction(private val viewModel: DocumentCompanyViewModel, private val terms: String?) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        c.terms = terms
        viewModel.termsState.postValue(EditorEvent.TermsEvent(c.terms))
    }
}
