/*
 * Logs that an estimate was printed, using the tracker that tags the document as an estimate.
 */
package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

internal class PrintedEventListener(private val fragment: EstimateFragment) : () -> Unit {

    override fun invoke() {
        fragment.analytics.sendEvent("document_printed", DocumentEstimateTrackerD)
    }
}
