package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class IssueDateUpdate(
    private val viewModel: EstimateEditorViewModel
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        // Emits a DateChanged event with the estimate's current issue date, which opens date
        // editing from that value.
        viewModel.actions.setValue(
            EstimateEvent.DateChanged(
                estimate.issueDate
            )
        )
    }
}
