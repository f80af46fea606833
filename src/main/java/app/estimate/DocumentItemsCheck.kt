/*
 * Posts an ErrorChangedEvent to footerLiveData that is true exactly when the estimate has no
 * document items.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class DocumentItemsCheck(
    private val viewModel: EstimateEditorViewModel
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        viewModel.footerLiveData.postValue(
            EstimateUiState.ErrorChangedEvent(
                estimate.documentItems.isEmpty()
            )
        )
    }
}
