/*
 * Wraps showing the soft keyboard on the client name field in a Runnable, so the call can be
 * posted or scheduled instead of made inline.
 */
package app.client.editor

import android.widget.AutoCompleteTextView
import app.ui.util.showKeyboardOnView
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import saldo.invoice.app.R

class ClientNameFocusRunnable(private val fragment: EditDocumentClientFragment) : Runnable {

    override fun run() {
        showKeyboardOnView(fragment.findCachedViewById(R.id.etClientName) as AutoCompleteTextView)
    }
}
