/*
 * Groups the uploaders that ItemsUploadStep and InvoiceUploadStep read.
 */
package app.sync4

class UploadDependencies(
    val uploadClients: ClientsSync,
    val uploadItems: ItemsUploader,
    val uploadInvoice: InvoiceSyncUseCases
)
