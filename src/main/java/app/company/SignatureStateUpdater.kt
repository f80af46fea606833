/*
 * Posts Loading when the edited company has no signature and EmailChanged when it has one; neither
 * company is changed.
 */
package app.company

import com.mivotor.invoices.data.entities.Company

internal class SignatureStateUpdater(private val presenter: CompanyDetailsViewModel) : (Company, Company) -> Unit {
    override fun invoke(company: Company, editCompany: Company) {
        presenter.navigationEvents.postValue(
            if (editCompany.signature == null) EditCompanyState.Loading.instance else EditCompanyState.EmailChanged.instance,
        )
    }
}
