/*
 * Posts a LoadingChangedEvent to tutorialLiveData that is true exactly when the working estimate
 * has no documentCompany.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class DocumentCompanyCheck(
    private val viewModel: EstimateEditorViewModel
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        viewModel.tutorialLiveData.postValue(
            EstimateUiState.LoadingChangedEvent(
                estimate.documentCompany == null
            )
        )
    }
}
