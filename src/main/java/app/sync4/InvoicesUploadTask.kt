package app.sync4

import app.sorting.SortedInvoicesMapper
import gf.Logger
import java.util.concurrent.Callable

class InvoicesUploadTask(
    val uploader: InvoicesUploader
) : Callable<Boolean> {
    override fun call(): Boolean {
        // Sync state 0 selects invoices still waiting for upload.
        val invoicesForSync = uploader.getInvoicesForUpload.invoicesRepository
            .getInvoicesBySyncState(0)
            .e(SortedInvoicesMapper)
            .b()
        Logger.d("FullSync. Upload data. Invoices for upload: ${invoicesForSync.size}")

        // Invoices upload one at a time, and the task returns true whatever each invoice's
        // outcome.
        for (invoice in invoicesForSync) {
            bc.f_2(InvoiceSyncTask(uploader.uploadInvoice, invoice)).b()
        }
        return true
    }
}
