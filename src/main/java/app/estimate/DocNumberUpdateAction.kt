/*
 * After an estimate update, posts the estimate's number to the screen, flagging an error only for
 * a duplicate-number sync error.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class DocNumberUpdateAction(private val presenter: EstimateEditorViewModel) : (Estimate) -> Unit {

    override fun invoke(estimate: Estimate) {
        val syncError = presenter.estimatePair.estimate?.syncError
        // False when the stored estimate is null, has no sync error or has any other error.
        val showError = syncError == "sync_doc_number_already_exists"
        presenter.actions.postValue(EstimateEvent.ValueChanged(estimate.number, showError))
    }
}
