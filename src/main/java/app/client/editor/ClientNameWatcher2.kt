/*
 * Watches the client name field: while it has focus, each text change writes the name into the
 * current client through NameSetter and hides the name error icon, while the before and after
 * callbacks do nothing.
 */
package app.client.editor

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.setVisible
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R

class ClientNameWatcher2(
  private val fragment: EditDocumentClientFragment
) : TextWatcher {

  override fun onTextChanged(
    sequence: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {
    fragment.requireView()
        .findViewById<AutoCompleteTextView>(R.id.etClientName)
        .takeIf { editText -> editText.isFocused }
        ?.run {
          with(fragment.viewModel) {
            commitClientPair(clientPair, NameSetter(sequence.toString()))
          }

          // Hiding the icon on each typed change clears any shown name error as soon as the user
          // edits.
          fragment.requireView()
              .findViewById<AppCompatImageView>(R.id.ivNameError)
              .setVisible(false)

        }
  }

  override fun afterTextChanged(s: Editable?) = Unit

  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) = Unit

}
