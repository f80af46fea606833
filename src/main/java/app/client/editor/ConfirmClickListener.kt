/*
 * Confirm button handler that commits the view model's client pair with a ClientSelectedAction,
 * which posts the positioned event for the current client.
 */
package app.client.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientBottomDialog

class ConfirmClickListener(
  private val dialog: EditDocumentClientBottomDialog
) : (View) -> Unit {

  override fun invoke(view: View) =
      with(dialog.viewModel) {
        commitClientPair(clientPair, ClientSelectedAction(viewModel = this))
      }

}
