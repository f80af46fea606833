/*
 * Stores a mobile number, which may be null, on the edited company and asks the view model to
 * rebind it. MobileWatcher runs this on focused edits.
 */
package app.company

class SetMobilePhoneAction(private val viewModel: CompanyDetailsViewModel, private val mobilePhone: String?) : (com.mivotor.invoices.data.entities.Company, com.mivotor.invoices.data.entities.Company) -> Unit {

    override fun invoke(originalCompany: com.mivotor.invoices.data.entities.Company, company: com.mivotor.invoices.data.entities.Company) {
        company.mobilePhone = mobilePhone
        viewModel.bindMobilePhone(company)
    }
}
