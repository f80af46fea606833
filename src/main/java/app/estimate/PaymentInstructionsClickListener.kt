/*
 * Payment instructions click: it logs the click, then on an IO coroutine tells the screen either
 * to discard or to show the current instructions.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class PaymentInstructionsClickListener(private val presenter: EstimateEditorViewModel) : (Estimate) -> Unit {

    override fun invoke(estimate: Estimate) {
        presenter.analyticsCore.sendEvent("document_payment_instructions_clicked", DocumentEstimateTrackerC)
        presenter.launchIo {
            when {
                // Null and "" both lead to Discard; any other text is sent as NoteChanged.
                estimate.paymentInstructions.isNullOrEmpty() -> {
                    presenter.actions.postValue(EstimateEvent.Discard)
                }
                else -> {
                    presenter.actions.postValue(EstimateEvent.NoteChanged(estimate.paymentInstructions))
                }
            }
        }
    }
}
