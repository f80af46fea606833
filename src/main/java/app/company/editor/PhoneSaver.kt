/*
 * Writes the phone value onto the edited company and reports it to phoneState as a PhoneEvent.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

class PhoneSaver(
    private val viewModel: DocumentCompanyViewModel,
    private val phone: String?,
) : (DocumentCompany, DocumentCompany) -> Unit {
    override fun invoke(
        originalCompany: DocumentCompany,
        editedDocumentCompany: DocumentCompany
    ): Unit = with(editedDocumentCompany) {
        this.phone = this@PhoneSaver.phone
        viewModel.apply {
            // A null phone is still written to the company but posts no event, so phoneState keeps
            // its last value.
            this@with.phone?.let { phone ->
                phoneState.postValue(EditorEvent.PhoneEvent(phone))
            }
        }
    }
}
