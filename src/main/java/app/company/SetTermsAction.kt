/*
 * Stores the terms text, with null allowed, on the edited company. It then posts that stored
 * value, wrapped in a CompanyFormEvent, to the view model's termsState.
 */
package app.company

class SetTermsAction(private val viewModel: CompanyDetailsViewModel, private val terms: String?) : (com.mivotor.invoices.data.entities.Company, com.mivotor.invoices.data.entities.Company) -> Unit {
    override fun invoke(originalCompany: com.mivotor.invoices.data.entities.Company, company: com.mivotor.invoices.data.entities.Company) {
        company.terms = terms
        viewModel.termsState.postValue(CompanyFormEvent.TaxNumberChanged(company.terms))
    }
}
