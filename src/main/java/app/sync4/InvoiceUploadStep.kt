/*
 * Chain step that ignores its Boolean input and returns a Single which, once subscribed, runs
 * InvoiceSyncTask for its one invoice.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.functions.Function
import io.reactivex.Single

class InvoiceUploadStep(
    val deps: UploadDependencies,
    val invoice: Invoice
) : Function<Boolean, Single<*>> {
    override fun apply(it: Boolean): Single<*> {
        return Single.fromCallable(InvoiceSyncTask(deps.uploadInvoice, invoice))
    }
}
