/*
 * Refreshes the whole editor from an estimate: sets the title to the new-estimate or estimate text
 * by isNewEstimate, then updates each section's fields and the note state from the edited
 * estimate.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

import saldo.invoice.app.R

class EstimateUpdateHandler(val viewModel: EstimateEditorViewModel) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        viewModel.checkAuthorized.setValue(EstimateUiState.TitleState(viewModel.ctx.getString(if(viewModel.isNewEstimate) R.string.text_new_estimate else R.string.text_estimate)))
        viewModel.updateEstimateNumber(estimate)
        viewModel.updateCompanyFields(estimate)
        viewModel.updateDateFields(estimate)
        viewModel.updateNoteFields(estimate)
        viewModel.updateDiscountFields(estimate)
        viewModel.updateShippingFields(estimate)
        viewModel.updateItemFields(estimate)
        viewModel.updateSignatureFields(estimate)
        viewModel.uiState.setValue(EstimateUiState.NoteState(estimate.note))
        // publishChanges is the only step here that gets both versions; payment fields are
        // refreshed after it, as the last step.
        viewModel.publishChanges(originalEstimate, estimate)
        viewModel.updatePaymentFields(estimate)
    }
}
