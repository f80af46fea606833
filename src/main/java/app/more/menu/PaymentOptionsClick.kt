/*
 * Handles a tap on the payment options row: it logs an analytics event, then posts a navigation
 * event to the payment options screen.
 */
package app.more.menu

import android.os.Bundle
import android.view.View
import app.main.NavEvent
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class PaymentOptionsClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_payment_options_clicked")
        // This is posted directly instead of going through the navigation helper, with a bundle
        // whose place entry is more.
        vm.actions.postValue(
            NavEvent.NavigateEvent(
                R.id.action_mainFragment_to_payment_options,
                Bundle().apply { putString("place", "more") }
            )
        )
    }
}
