/*
 * Sets the edited company's logo to the given value, which may be null, then asks the view model
 * to rebind the logo.
 */
package app.company

class SetLogoAction(private val viewModel: CompanyDetailsViewModel, private val logo: String?) : (com.mivotor.invoices.data.entities.Company, com.mivotor.invoices.data.entities.Company) -> Unit {
    override fun invoke(originalCompany: com.mivotor.invoices.data.entities.Company, company: com.mivotor.invoices.data.entities.Company) {
        company.logo = logo
        viewModel.bindLogo(company)
    }
}
