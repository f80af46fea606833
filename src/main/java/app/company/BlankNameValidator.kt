/*
 * Posts a Back navigation event when the edited business name is blank, then binds the edited
 * company either way; the original company is not read.
 */
package app.company

import com.mivotor.invoices.data.entities.Company

internal class BlankNameValidator(private val presenter: CompanyDetailsViewModel) : (Company, Company) -> Unit {
    override fun invoke(originalCompany: Company, editCompany: Company) {
        if (editCompany.businessName.isBlank()) {
            presenter.navigationEvents.postValue(EditCompanyState.Back.instance)
        }
        presenter.bindCompany(editCompany)
    }
}
