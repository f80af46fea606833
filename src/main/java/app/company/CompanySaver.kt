package app.company

import com.mivotor.invoices.data.entities.Company
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Saves the company that the draft invoices were updated with into the company table. */
class CompanySaver(val presenter: CompanyUpdateAction) : Function<Company, SingleSource<Company>> {
    override fun apply(t: Company): SingleSource<Company> {
        return presenter.presenter.companyRepository.save(t)
    }

}
