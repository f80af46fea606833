/*
 * Persists the company through the view model only when validateCompany accepts the edited
 * company; otherwise nothing happens here.
 */
package app.company

import com.mivotor.invoices.data.entities.Company

internal class ValidatedReloadAction(private val presenter: CompanyDetailsViewModel) : (Company, Company) -> Unit {
    override fun invoke(originalCompany: Company, editCompany: Company) {
        if (presenter.validateCompany(editCompany)) {
            presenter.persistCompany()
        }
    }
}
