/*
 * Ends the loading indicator, then either shows a parsed error when no link came back, or emits a
 * ShareLink event, records the send in analytics and trackers, reloads the estimate and sets
 * estimateSent.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.network.entities.LinkResponse

internal class SendEstimateResultHandler(
    private val presenter: EstimateEditorViewModel, private val estimate: Estimate
) : (LinkResponse?, Throwable?) -> Unit {
    override fun invoke(response: LinkResponse?, e: Throwable?) {
        presenter.actions.value = EstimateEvent.Loading(false)
        val link = response?.link
        // A response whose link is null also takes the error path, so errorParser may receive a
        // null e.
        if (link == null) {
            presenter.showError(presenter.errorParser.parse(e))
        } else {
            presenter.actions.value = EstimateEvent.ShareLink(
                estimate.number,
                presenter.formatPrice.format(estimate.total, estimate.currency.symbol),
                link,
                estimate.documentCompany?.businessName
            )
            presenter.trackDocumentSaved(estimate)
            presenter.analyticsCore.sendEvent("document_sent", DocumentSentAnalyticsParams)
            presenter.sendTracker.onDocumentSent()
            presenter.loadEstimate(estimate.id)
            presenter.estimateSent = true
        }
    }
}
