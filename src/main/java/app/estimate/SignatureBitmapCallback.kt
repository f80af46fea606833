/*
 * Uploads a signature bitmap and, once the upload yields a signature, sets it on the edited
 * estimate, shows it and refreshes state. If uploadSignature returns null nothing is started, and
 * an error or a null signature leaves the estimate unchanged.
 */
package app.estimate

import base.callSingle
import android.graphics.Bitmap
import app.attrs2.logError
import com.mivotor.invoices.data.entities.Estimate

class SignatureBitmapCallback(private val viewModel: EstimateEditorViewModel, private val bitmap: Bitmap) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        viewModel.signatureUploader.uploadSignature(bitmap)?.let { single ->
            viewModel.callSingle(single) { signature, error ->
                try {
                    if (error == null && signature != null) {
                        estimate.signature = signature
                        viewModel.showSignature(estimate)
                        viewModel.updateState(originalEstimate, estimate)
                    }
                } catch (e: Throwable) {
                    logError(e)
                }
                Unit
            }
        }
    }
}
