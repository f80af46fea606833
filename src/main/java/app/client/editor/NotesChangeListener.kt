/*
 * Text-change callback for the notes row: while that row has focus, the typed text is committed as
 * the client's note through ClientNoteSetter and the view model.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class NotesChangeListener(
  private val fragment: EditDocumentClientFragment
) : (CharSequence?, Int, Int, Int) -> Unit {

  override fun invoke(
    charSequence: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {
    fragment.requireView()
        .findViewById<OneLineEditRow>(R.id.btnNotes)
        .takeIf { editRow -> editRow.isFocused }
        ?.run {
          with(fragment.viewModel) {
            commitClientPair(clientPair, ClientNoteSetter(charSequence.toString()))
          }
        }
  }

}
