package app.sync4

import com.mivotor.invoices.data.entities.Invoice

class InvoiceUploadStep(
    val deps: UploadDependencies,
    val invoice: Invoice
) : sb.f_2<Boolean, bc.f_2<*>> {
    /**
     * The incoming flag is ignored, and the task is always built for this invoice.
     */
    override fun apply(it: Boolean): bc.f_2<*> {
        return bc.f_2(InvoiceSyncTask(deps.uploadInvoice, invoice))
    }
}
