package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice

class DocumentItemClickHandler(
    private val viewModel: InvoiceEditViewModel,
    private val item: DocumentItem,
    private val itemIndex: Int?
) : (Invoice) -> Unit {
    override fun invoke(it: Invoice) {
        viewModel.analytics.sendEvent(
            "document_item_clicked",
            DocumentInvoiceAnalyticsTwo
        )

        // The tax name, inclusion flag and default tax come from the invoice, so the item editor
        // uses the invoice's own tax settings.
        viewModel.events.post(
            InvoiceAction.ChangeDocumentItem(
                invoiceId = it.id,
                item = item,
                itemIndex = itemIndex,
                currency = it.currency,
                taxName = it.taxType,
                taxIncluded = it.taxIncluded,
                taxDefault = it.tax
            )
        )
    }
}
