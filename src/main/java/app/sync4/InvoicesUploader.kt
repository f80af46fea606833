/*
 * Holds the invoice query and the per-invoice sync use cases that InvoicesUploadTask reads.
 */
package app.sync4

import app.sorting.InvoicesUseCase

class InvoicesUploader(
    val getInvoicesForUpload: InvoicesUseCase,
    val uploadInvoice: InvoiceSyncUseCases
)
