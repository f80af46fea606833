/*
 * Pushes typed client names into the edit view model. On each text change made while the name
 * field has focus, it trims the text and passes it to saveClientPair with the current clientPair,
 * wrapped in a NameSetter.
 */
package app.client.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment
import saldo.invoice.app.R

class ClientNameWatcher(private val fragment: EditClientFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val etClientName: AutoCompleteTextView =
                fragment.requireView().findViewById(R.id.etClientName)
        // Changes made while the field lacks focus are ignored.
        if (etClientName.isFocused) {
            fragment.viewModel.run {
                saveClientPair(clientPair, NameSetter(this, s.toString().trim()))
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
