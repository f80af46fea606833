package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.getViewModel
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientBottomDialog
import saldo.invoice.app.R

/**
 * Text watcher that references the client name to update the model.
 */
class ClientNameWatcher constructor(private val dialog: EditDocumentClientBottomDialog) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Set the name of the client based on the change.
        val nameEditText: EditText = dialog.findCachedViewById(R.id.etClientName) as AppCompatEditText
        // Text changes made while the field has no focus, such as text set from the model, are
        // ignored so they are not written back.
        if (nameEditText.isFocused) {
            with(EditDocumentClientBottomDialog.getViewModel(dialog)) {
                // Each keystroke updates the current client's name and saves the pair.
                commitClientPair(clientPair, NameSetter(s.toString()))
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
