/*
 * Handles a tap on the terms of use row: it logs an analytics event, then posts an event to open a
 * URL.
 */
package app.more.menu

import android.view.View
import app.main.NavEvent
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class TermsOfUseClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        MoreFragment.viewModelOf(binder.fragment).apply {
            analyticsCore.sendEvent("more_terms_of_use_clicked")
            // The URL comes from the terms_of_use string resource, read through the view model's
            // context.
            actions.postValue(NavEvent.OpenUrlEvent(context.getString(R.string.terms_of_use)))
        }
    }
}
