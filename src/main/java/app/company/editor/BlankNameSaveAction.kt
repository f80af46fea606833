package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

/** Signals a blank business name, then populates the view model with the company. */
internal class BlankNameSaveAction(private val viewModel: DocumentCompanyViewModel) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, current: DocumentCompany) {
        if (current.businessName.isBlank()) {
            viewModel.eventChannel.postValue(EditorState.ShowKeyboardState)
        }
        // Populate always runs. A blank name is signalled but does not stop it.
        viewModel.populate(current)
    }
}
