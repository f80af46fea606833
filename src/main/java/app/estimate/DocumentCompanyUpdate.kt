/*
 * Puts the owner's company on the working estimate, rechecks whether a company exists, updates the
 * editor state and completes tutorial step 7.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class DocumentCompanyUpdate(
    private val owner: CompanySaveErrorHandler
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        // The company is assigned before checkHasCompany and updateState, so both of them see the
        // new value.
        estimate.documentCompany = owner.company
        owner.viewModel.checkHasCompany(estimate)
        owner.viewModel.updateState(originalEstimate, estimate)
        owner.viewModel.completeStep7Tutorial()
    }
}
