/*
 * Posts a ToggleState whose first flag says the file list is non-empty and whose second says the
 * company has a non-empty logo; the throwable is not read.
 */
package app.company

import com.mivotor.invoices.data.entities.Company

internal class LogoStateUpdater(private val owner: CompanyDetailsViewModel, private val company: Company) :
    (List<java.io.File>?, Throwable?) -> Unit {
    override fun invoke(list: List<java.io.File>?, throwable: Throwable?) {
        val companyLogo = company.logo
        owner.navigationEvents
            .postValue(EditCompanyState.ToggleState(!list.isNullOrEmpty(), companyLogo != null && companyLogo.isNotEmpty()))
    }
}
