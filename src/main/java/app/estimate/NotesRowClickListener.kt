/*
 * On a click, looks up the cached btnNotes view, casts it to OneLineEditRow and starts editing it;
 * any other view type fails the cast.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class NotesRowClickListener(private val fragment: EstimateFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        (fragment.findViewCached<android.view.View>(R.id.btnNotes) as OneLineEditRow).startEditing()
    }
}
