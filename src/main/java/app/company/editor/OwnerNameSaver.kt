/*
 * Sets the owner name on the edited company and posts it to ownerNameState wrapped in a
 * NotesEvent.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

class OwnerNameSaver(
    private val viewModel: DocumentCompanyViewModel,
    private val ownerName: String,
) : (DocumentCompany, DocumentCompany) -> Unit {
    override fun invoke(
        originalCompany: DocumentCompany,
        editedDocumentCompany: DocumentCompany
    ): Unit = with(editedDocumentCompany) {
        this.ownerName = this@OwnerNameSaver.ownerName
        viewModel.apply {
            ownerNameState.postValue(EditorEvent.NotesEvent(this@with.ownerName))
        }
    }
}
