package app.invoice.actions

import app.ui.flow.EntityMappers
import com.mivotor.invoices.data.entities.DocumentCompany

class SaveCompanyMapper<T, R>(private val viewModel: InvoiceViewModel, private val company: DocumentCompany) :
    sb.f_2<Boolean, ob.n_2<Boolean>> {

    override fun apply(companyHasId: Boolean): ob.n_2<Boolean> {
        // A company without an id is saved; one with an id is not saved again.
        return if (!companyHasId){
            viewModel.saveCompany.save(EntityMappers.toCompanyFromDocument(company))
        } else  ob.n_2.d(true)
    }
}
