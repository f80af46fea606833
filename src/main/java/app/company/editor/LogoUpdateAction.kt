/*
 * Sets the edited company's logo to the given value, storing null as is, then passes the company
 * to updateLogo.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

internal class LogoUpdateAction(private val viewModel: DocumentCompanyViewModel, private val logo: String?) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        c.logo = logo
        viewModel.updateLogo(c)
    }
}
