/*
 * Writes the website, which may be null, onto the edited company and then hands that same company
 * object to viewModel.updateWebsite.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

class WebsiteSaver(
    private val viewModel: DocumentCompanyViewModel,
    private val website: String?,
) : (DocumentCompany, DocumentCompany) -> Unit {
    override fun invoke(originalCompany: DocumentCompany, editedDocumentCompany: DocumentCompany) {
        editedDocumentCompany.apply {
            this.website = this@WebsiteSaver.website
        }.also { company ->
            viewModel.updateWebsite(company)
        }
    }
}
