/*
 * Writes the name into the edited company, with null becoming an empty string. It then sets
 * NameErrorEvent(true) and publishes the stored name as a NameEvent.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

internal class BusinessNameUpdateAction(private val viewModel: DocumentCompanyViewModel, private val businessName: String?) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        c.businessName = businessName.orEmpty()
        viewModel.documentTypeState.setValue(EditorEvent.NameErrorEvent(true))
        viewModel.businessNameState.setValue(EditorEvent.NameEvent(c.businessName))
    }
}
