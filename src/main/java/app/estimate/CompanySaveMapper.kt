package app.estimate

import app.mapping.toCompanyFromDocument
import com.mivotor.invoices.data.entities.DocumentCompany
import ob.n_2
import sb.f_2

class CompanySaveMapper(
    private val viewModel: EstimateEditorViewModel,
    private val company: DocumentCompany
) : f_2<Boolean, n_2<Boolean>> {
    /**
     * false saves the company built from the document. true skips saving and returns n_2.d(true).
     */
    override fun apply(it: Boolean) =
        if (!it) viewModel.saveCompany
        .save(company.toCompanyFromDocument()) else n_2.d(true)
}
