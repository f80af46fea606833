/*
 * Posts a ProgressChangedEvent to menuLiveData that is true exactly when the working estimate has
 * no documentClient.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class DocumentClientCheck(
    private val viewModel: EstimateEditorViewModel
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        viewModel.menuLiveData.postValue(
            EstimateUiState.ProgressChangedEvent(
                estimate.documentClient == null
            )
        )
    }
}
