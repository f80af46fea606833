/*
 * On a save click, reads the drawn image from the FingerLine view. A null image does nothing;
 * otherwise the handler logs an event and uploads the image.
 */
package signature

import android.view.View
import com.mivotor.invoices.ui.signature.SignatureActivity
import com.mivotor.invoices.view.FingerLine
import saldo.invoice.app.R

class SaveClickListener(private val activity: SignatureActivity) : (View) -> Unit {
  override fun invoke(view: View) {
    val image = (activity.findCachedViewById(R.id.vSignature) as FingerLine).result
    if (image != null) {
      activity.viewModel.run {
        analyticsCore.sendEvent("signature_save_clicked")
        // If uploadSignature returns null, no subscription is made and state stays unchanged.
        saveSignature.uploadSignature(image)?.subscribe(onResult = SaveSuccessHandler(this))
      }
    }
  }
}
