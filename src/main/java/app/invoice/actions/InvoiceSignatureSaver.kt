/*
 * Uploads a signature bitmap and, once a reference comes back, stores it on the current invoice,
 * refreshes the signature view and revalidates against the original.
 */
package app.invoice.actions

import base.callSingle
import android.graphics.Bitmap
import app.attrs2.logError
import com.mivotor.invoices.data.entities.Invoice

class InvoiceSignatureSaver(
    val viewModel: InvoiceEditViewModel,
    val signatureBitmap: Bitmap
) : (Invoice, Invoice) -> Unit {
    override fun invoke(original: Invoice, current: Invoice) {
        val single = viewModel.signatureUploader.uploadSignature(
            signatureBitmap
        )
        if (single != null) {
            viewModel.callSingle(single) { ref: String?, error: Throwable? ->
                try {
                    // Rethrowing sends upload errors to the same catch that logs failures from the
                    // update steps.
                    if (error != null) throw error
                    current.signature = ref
                    viewModel.updateSignature(current)
                    viewModel.refreshValidation(original, current)
                } catch (t: Throwable) {
                    logError(t)
                }
            }
        }
    }
}
