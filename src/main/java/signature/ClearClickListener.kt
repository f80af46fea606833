/*
 * Click handler that logs a clear analytics event and sets the signature view model's state to
 * Cleared.
 */
package signature

import android.view.View
import com.mivotor.invoices.ui.signature.SignatureActivity

class ClearClickListener(private val activity: SignatureActivity) : (View) -> Unit {
  override fun invoke(view: View) {
    activity.viewModel.run {
      analyticsCore.sendEvent("signature_clear_clicked")
      state.value = SignatureState.Cleared
    }
  }
}
