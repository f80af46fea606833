/*
 * Replaces the edited invoice's photo list, refreshes the photo UI, then revalidates the edited
 * copy against the original.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class PhotosUpdater(
    private val viewModel: InvoiceEditViewModel,
    private val photos: List<String>
) : Function2<Invoice, Invoice, Unit> {

    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        invoice.photos = photos
        viewModel.updatePhotos(invoice)
        viewModel.refreshValidation(originalInvoice, invoice)
    }
}
