/*
 * Clears the edited company's signature and has the view model bind it again; the original company
 * is left as it was.
 */
package app.company

import com.mivotor.invoices.data.entities.Company

internal class SignatureClearHandler(private val presenter: CompanyDetailsViewModel) : (Company, Company) -> Unit {
    override fun invoke(originalCompany: Company, editCompany: Company) {
        editCompany.signature = null
        presenter.bindSignature(editCompany)
    }
}
