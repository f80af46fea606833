/*
 * Handles the result of loading clients. With no clients it emits a ClientChanged event that
 * carries a newly built client, and otherwise it emits Retry.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.Estimate

class DocumentClientLoader(
    private val owner: ClientsLoadCallback,
    private val estimate: Estimate
) : (List<DocumentClient>?, Throwable?) -> Unit {
    override fun invoke(documentClients: List<DocumentClient>?, error: Throwable?) {
        // The error is passed to logError on every call, whether or not it is null.
        AppUtils.logError(error)
        // A null list and an empty list are treated the same way. For example, with 0 clients a
        // new document client is built for estimate.id, and with 3 clients Retry is emitted.
        owner.viewModel.actions.setValue(
            if (documentClients.isNullOrEmpty()) EstimateEvent.ClientChanged(
                client = owner.viewModel.getNewDocumentClient.invoke(estimate.id)
            ) else EstimateEvent.Retry
        )
    }
}
