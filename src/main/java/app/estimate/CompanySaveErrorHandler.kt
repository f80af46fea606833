/*
 * Completion callback for a company save: whatever value or throwable arrives, it applies a
 * DocumentCompanyUpdate to the current estimatePair through updateEstimates.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentCompany

class CompanySaveErrorHandler(val viewModel: EstimateEditorViewModel, val company: DocumentCompany) : (Any?, Throwable?) -> Unit {
    override fun invoke(value: Any?, throwable: Throwable?) {
        viewModel.updateEstimates(viewModel.estimatePair, DocumentCompanyUpdate(this))
    }
}
