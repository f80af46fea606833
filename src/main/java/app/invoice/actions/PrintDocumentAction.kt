/*
 * Print callback that logs document_printed with the document attribute, then passes the current
 * invoice to MarkPrintedIfDraftLambda through updateIfPresent.
 */
package app.invoice.actions

import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class PrintDocumentAction(private val fragment: InvoiceFragment) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            viewModel.analyticsCore.sendEvent("document_printed", DocumentAnalyticsParams)
            viewModel.updateIfPresent(
                    viewModel.invoicePair.invoice,
                    MarkPrintedIfDraftLambda(viewModel)
            )
        }
    }
}
