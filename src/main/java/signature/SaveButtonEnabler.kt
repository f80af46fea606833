/*
 * Enables or disables the activity's save button from a Boolean; the cast throws if btnSave is not
 * a MaterialButton.
 */
package signature

import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.signature.SignatureActivity
import saldo.invoice.app.R

class SaveButtonEnabler(private val activity: SignatureActivity) : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    val button = activity.findCachedViewById(R.id.btnSave) as MaterialButton
    button.isEnabled = enabled
  }
}
