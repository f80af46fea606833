/*
 * Handles the add-item click: logs analytics, posts ApplyTaxSettings with the invoice's id,
 * currency and three tax fields, and starts tutorial step 4 when the tutorial is on.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class InvoiceAddItemHandler(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        with(viewModel) {
            analyticsCore.sendEvent("document_add_item_clicked", AddItemClickedAnalytics)
            events.postValue(
                InvoiceAction.ApplyTaxSettings(
                    invoice.id,
                    invoice.currency,
                    invoice.taxType,
                    invoice.taxIncluded,
                    invoice.tax
                )
            )

            if (tutorial.isOn) {
                startTutorialStep4()
            }
        }
    }
}
