/*
 * Row click handler that finds the notes row in the fragment's view and puts it straight into
 * editing.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class NotesRowClickListener(
    private val fragment: InvoiceFragment
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val row = fragment.view?.findViewById<View>(R.id.btnNotes) as OneLineEditRow
        row.startEditing()
    }
}
