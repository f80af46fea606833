/*
 * Uploads the invoices returned for status 0 one at a time, blocking the calling thread on each,
 * and returns true whatever the individual outcomes.
 */
package app.sync4

import app.sorting.SortedInvoicesMapper
import logging.Logger
import java.util.concurrent.Callable
import io.reactivex.Single

class InvoicesUploadTask(
    val uploader: InvoicesUploader
) : Callable<Boolean> {
    override fun call(): Boolean {
        val invoicesForSync = uploader.getInvoicesForUpload.invoicesRepository
            .getInvoicesByStatus(0)
            .map(SortedInvoicesMapper)
            .blockingGet()
        Logger.d("FullSync. Upload data. Invoices for upload: ${invoicesForSync.size}")

        for (invoice in invoicesForSync) {
            // Each upload is awaited with blockingGet, so invoices go up strictly in list order
            // and the emitted value is discarded.
            Single.fromCallable(InvoiceSyncTask(uploader.uploadInvoice, invoice)).blockingGet()
        }
        return true
    }
}
