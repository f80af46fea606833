/*
 * Click handler for the business details row that logs an analytics event, then asks the
 * fragment's view model to start editing the company.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class BusinessDetailsClickListener(
    private val fragment: InvoiceFragment
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        fragment.analytics.sendEvent(
            "document_business_details_clicked",
            TrackInvoiceDocumentLambda5
        )
        fragment.viewModel.editCompany()
    }
}
