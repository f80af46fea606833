/*
 * Sets a new issue date on the working estimate, reformats the date display and updates the editor
 * state against the original estimate.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import org.joda.time.DateTime

class IssueDateChange(
    private val viewModel: EstimateEditorViewModel,
    private val issueDate: DateTime
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        estimate.issueDate = issueDate
        viewModel.issueDateFormatter(estimate)
        viewModel.updateState(originalEstimate, estimate)
    }
}
