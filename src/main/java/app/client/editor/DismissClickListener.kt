/*
 * Click handler that forwards to the dialog view model's onSaveClicked.
 */
package app.client.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientBottomDialog

class DismissClickListener(
  private val dialog: EditDocumentClientBottomDialog
) : (View) -> Unit {

  override fun invoke(view: View) {
    dialog.viewModel.onSaveClicked()
  }

}
