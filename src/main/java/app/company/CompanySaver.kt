package app.company

import com.mivotor.invoices.data.entities.Company
import io.reactivex.functions.Function

class CompanySaver<T, R>(val presenter: CompanyUpdateAction) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R {
        // Input must be a Company, or the cast throws ClassCastException.
        return presenter.presenter.saveCompanyRx.save(t as Company) as R
    }

}
