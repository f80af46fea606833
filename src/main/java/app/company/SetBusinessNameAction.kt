/*
 * Writes a business name into the edited company and notifies observers. A null name is stored as
 * an empty string, then a validity event and the stored name are posted to the view model.
 */
package app.company

class SetBusinessNameAction(private val viewModel: CompanyDetailsViewModel, private val businessName: String?) : (com.mivotor.invoices.data.entities.Company, com.mivotor.invoices.data.entities.Company) -> Unit {
    override fun invoke(originalCompany: com.mivotor.invoices.data.entities.Company, company: com.mivotor.invoices.data.entities.Company) {
        company.businessName = businessName.orEmpty()
        viewModel.businessNameValidState.postValue(CompanyFormEvent.AutoSaveChanged(true))
        viewModel.businessNameState.postValue(CompanyFormEvent.NameChanged(company.businessName))
    }
}
