/*
 * On a preview click, logs an analytics event tagged by TrackInvoiceDocumentLambda, then posts the
 * shared OpenInvoicePreview action instance.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class DocumentPreviewClickHandler(
    private val fragment: InvoiceFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.analytics.sendEvent(
            "document_preview_clicked",
            TrackInvoiceDocumentLambda
        )

        fragment.viewModel.events.postValue(InvoiceAction.OpenInvoicePreview.instance)
    }
}
