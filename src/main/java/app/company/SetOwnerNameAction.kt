/*
 * Stores an owner name, which may be null, on the edited company. It then posts the stored value
 * to ownerNameState, so observers receive the new name. OwnerNameWatcher runs it on focused edits.
 */
package app.company

class SetOwnerNameAction(private val viewModel: CompanyDetailsViewModel, private val ownerName: String?) : (com.mivotor.invoices.data.entities.Company, com.mivotor.invoices.data.entities.Company) -> Unit {
    override fun invoke(originalCompany: com.mivotor.invoices.data.entities.Company, company: com.mivotor.invoices.data.entities.Company) {
        company.ownerName = ownerName
        viewModel.ownerNameState.postValue(CompanyFormEvent.TaxIdChanged(company.ownerName))
    }
}
