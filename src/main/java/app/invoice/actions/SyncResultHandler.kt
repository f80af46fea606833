/*
 * Handles the result of an invoice sync. An error unlocks the invoice and shows a resolved
 * message, and a result with syncState 2 runs onSynced. Any other result unlocks the invoice and
 * shows its stored sync error if it has one.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.ErrorEntity
import com.mivotor.invoices.data.entities.Invoice

class SyncResultHandler(
    private val viewModel: InvoiceEditViewModel,
    private val onSynced: () -> Unit
) : (Invoice?, Throwable?) -> Unit {
    override fun invoke(updated: Invoice?, error: Throwable?) {
        when {
            error != null -> {
                viewModel.events.postValue(InvoiceAction.SetInvoiceLocked(false))
                viewModel.showGotItError(viewModel.errorHandler.resolveThrowableMessage(error))
            }
            // A null result without an error does nothing and leaves the lock state as it is.
            updated == null -> {}
            updated.syncState == 2 -> {
                onSynced()
            }
            else -> {
                viewModel.events.postValue(InvoiceAction.SetInvoiceLocked(false))
                updated.syncError?.let {
                    viewModel.showGotItError(
                        viewModel.errorHandler.resolveErrorMessage(
                            ErrorEntity.LogicError(
                                listOf(it)
                            )
                        )
                    )
                }
            }
        }
    }
}
