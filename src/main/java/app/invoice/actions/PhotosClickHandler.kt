/*
 * Logs a photos-clicked analytics event, then publishes the invoice's photos together with its id
 * as a SetPhotos event via setValue.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class PhotosClickHandler(private val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        viewModel.analyticsCore.sendEvent("document_photos_clicked", ViewInvoiceEventParams)
        viewModel.events.setValue(InvoiceAction.SetPhotos(invoice.photos, invoice.id))
    }
}
