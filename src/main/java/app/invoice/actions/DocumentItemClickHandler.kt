/*
 * On an item click, logs an analytics event, then posts a ChangeDocumentItem action that carries
 * the clicked item, its index, the invoice id and the invoice's currency and tax settings.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice

class DocumentItemClickHandler(
    private val viewModel: InvoiceEditViewModel,
    private val item: DocumentItem?,
    private val itemIndex: Int?
) : (Invoice) -> Unit {
    override fun invoke(it: Invoice) {
        viewModel.analyticsCore.sendEvent(
            "document_item_clicked",
            DocumentInvoiceAnalyticsTwo
        )

        // Item and index may both be null; they are passed through unchanged.
        viewModel.events.postValue(
            InvoiceAction.ChangeDocumentItem(
                documentId = it.id,
                item = item,
                quantity = itemIndex,
                currency = it.currency,
                taxType = it.taxType,
                taxApplied = it.taxIncluded,
                tax = it.tax

            )
        )
    }
}
