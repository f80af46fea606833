/*
 * Builds an HTML preview of the invoice by running InvoicePreviewCall with the view model's
 * template filler, posting a non-null result as ShowHtmlPreview.
 */
package app.invoice.actions

import base.callSingle
import app.attrs2.logError
import app.invoice.document.InvoicePreviewCall
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.Single

class InvoicePreviewRenderer(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        val preview = viewModel.invoiceTemplateFiller
        // fromCallable defers the render until subscription, so the template work runs wherever
        // callSingle subscribes.
        val single = Single.fromCallable(
            InvoicePreviewCall(
                preview,
                invoice
            ))
        viewModel.callSingle(single) { value: CharSequence?, error: Throwable? ->
            logError(error)
            value?.let { viewModel.events.postValue(InvoiceAction.ShowHtmlPreview(it.toString())) }
        }
    }
}
