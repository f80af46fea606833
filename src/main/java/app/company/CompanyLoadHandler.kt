/*
 * Logs any load error, then gives the view model the loaded company or, when the result is null, a
 * new Company with a freshly generated id.
 */
package app.company

import app.attrs2.logError
import app.ui.flow.IdGenerator
import com.mivotor.invoices.data.entities.Company

internal class CompanyLoadHandler(private val presenter: CompanyDetailsViewModel) : (Company?, Throwable?) -> Unit {
    override fun invoke(company: Company?, throwable: Throwable?) {
        logError(throwable)
        if (company == null) {
            presenter.setCompany(Company(IdGenerator.generate()))
        } else {
            presenter.setCompany(company)
        }
    }
}
