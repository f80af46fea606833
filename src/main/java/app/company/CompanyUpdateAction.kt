/*
 * Stamps the edited company p2 with the current time and saves it through saveInvoiceCompany.
 * CompanySaver then stores it in the company table, and SaveErrorHandler receives the outcome
 * along with p1 as the original.
 */
package app.company

import base.callSingle
import com.mivotor.invoices.data.entities.Company
import kotlin.jvm.functions.Function2

class CompanyUpdateAction(val presenter: CompanyDetailsViewModel)
    : Function2<Company, Company, Unit> {
    override fun invoke(p1: Company, p2: Company) {
        p2.updatedAt = System.currentTimeMillis()
        presenter.run {
            val request = hasDraftInvoices.run {
                invoicesRepository.saveInvoiceCompany(p2).flatMap(CompanySaver(this@CompanyUpdateAction))
            }
            callSingle(request, action = SaveErrorHandler(this@CompanyUpdateAction, p1, p2))
        }
    }
}
