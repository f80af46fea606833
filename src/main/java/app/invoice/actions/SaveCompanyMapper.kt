/*
 * Rx mapper that saves the company via toCompanyFromDocument only when companyHasId is false.
 */
package app.invoice.actions

import app.ui.flow.toCompanyFromDocument
import com.mivotor.invoices.data.entities.DocumentCompany
import io.reactivex.Single
import io.reactivex.functions.Function

class SaveCompanyMapper<T, R>(private val viewModel: InvoiceEditViewModel, private val company: DocumentCompany) :
    Function<Boolean, Single<Boolean>> {

    override fun apply(companyHasId: Boolean): Single<Boolean> {
        return if (!companyHasId){
            // The saved result is mapped to true, so both branches emit true and only a save error
            // differs.
            viewModel.saveCompany.save(company.toCompanyFromDocument()).map { true }

        } else  Single.just(true)
    }
}
