package app.estimate

import app.ui.flow.toCompanyFromDocument
import com.mivotor.invoices.data.entities.DocumentCompany
import io.reactivex.Single
import io.reactivex.functions.Function

class CompanySaveMapper(
    private val viewModel: EstimateEditorViewModel,
    private val company: DocumentCompany
) : Function<Boolean, Single<Boolean>> {
    /**
     * false saves the company built from the document. true skips saving and returns Single.just(true).
     */
    override fun apply(it: Boolean) =
        if (!it) viewModel.saveCompanyUseCase
        .save(company.toCompanyFromDocument()).map { true } else Single.just(true)
}
