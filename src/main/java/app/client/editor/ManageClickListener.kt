/*
 * Click handler that posts a ClientAddEvent on the dialog view model's event stream.
 */
package app.client.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientBottomDialog

class ManageClickListener(
  private val dialog: EditDocumentClientBottomDialog
) : (View) -> Unit {

  override fun invoke(view: View) {
    dialog.viewModel.getEvents().postValue(ClientEvent.ClientAddEvent)
  }

}
