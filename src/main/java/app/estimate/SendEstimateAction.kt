/*
 * Runs after an estimate is sent: stops loading, shows a confirmation naming the estimate number
 * and client, records save and send analytics, then clears the cached pair and reloads the
 * estimate by id.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import saldo.invoice.app.R
import app.ui.util.getThemeColor

internal class SendEstimateAction(
    private val viewModel: EstimateEditorViewModel,
    private val estimate: Estimate
) : () -> Unit {
    override fun invoke() {
        viewModel.actions.postValue(EstimateEvent.LoadingState(false))

        val context = viewModel.ctx
        // documentClient can be null, in which case null is passed as the client name format
        // argument.
        val message = context.getString(
            R.string.text_estimate_sent_to_client,
            estimate.number,
            estimate.documentClient?.name
        )
        viewModel.actions.postValue(
            EstimateEvent.ShowInfo(
                R.drawable.ic_check,
                context.getThemeColor(R.attr.appActionsColor),
                message,
                context.getString(R.string.text_got_it)
            )
        )

        viewModel.trackDocumentSaved(estimate)
        viewModel.analyticsCore.sendEvent("document_sent", sendActionTracker)
        // The subject is cleared before the reload starts, and isLoading is set only after
        // loadEstimate has been called.
        viewModel.estimateSubject.clear()
        viewModel.loadEstimate(estimate.id, true)
        viewModel.isLoading = true
    }
}
