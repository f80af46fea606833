/*
 * Stores an email on the edited company, with null allowed. It posts VisibilityChanged(true) to
 * emailValidState, then has the view model rebind the email from that company.
 */
package app.company

class SetEmailAction(private val viewModel: CompanyDetailsViewModel, private val email: String?) : (com.mivotor.invoices.data.entities.Company, com.mivotor.invoices.data.entities.Company) -> Unit {
    override fun invoke(originalCompany: com.mivotor.invoices.data.entities.Company, company: com.mivotor.invoices.data.entities.Company) {
        company.email = email
        viewModel.emailValidState.postValue(CompanyFormEvent.VisibilityChanged(true))
        viewModel.bindEmail(company)
    }
}
