/*
 * Copies each edit of the dialog's email field into the view model's current client, but only
 * while that field has focus, so text changes made while it is unfocused are ignored.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.getViewModel
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientBottomDialog
import saldo.invoice.app.R

/**
 * Text watcher that references the client email to update the model.
 */
class ClientEmailWatcher
constructor(private val dialog: EditDocumentClientBottomDialog) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Update the model.
        val emailEditText: EditText = dialog.findCachedViewById(R.id.etClientEmail) as AppCompatEditText
        if (emailEditText.isFocused) {
            with(EditDocumentClientBottomDialog.getViewModel(dialog)) {
                // commitClientPair applies EmailSetter to the current client and then stores the
                // original/current pair in saved state; if either client is null, the setter is
                // skipped and an error is logged.
                commitClientPair(clientPair, EmailSetter(s.toString()))
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
