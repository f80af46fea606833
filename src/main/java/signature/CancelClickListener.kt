/*
 * Click handler that logs a cancel analytics event and sets the signature view model's state to
 * Cancelled.
 */
package signature

import android.view.View
import com.mivotor.invoices.ui.signature.SignatureActivity

class CancelClickListener(private val activity: SignatureActivity) : (View) -> Unit {
  override fun invoke(view: View) {
    activity.viewModel.run {
      analyticsCore.sendEvent("signature_cancel_clicked")
      state.value = SignatureState.Cancelled
    }
  }
}
