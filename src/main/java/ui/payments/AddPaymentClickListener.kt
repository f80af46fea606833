/*
 * On click, logs an analytics event, then calls the view model's updateIfPresent with
 * invoicePair.second and a NewPaymentHandler built on that same view model.
 */
package ui.payments

import android.view.View
import app.analytics.logEvent
import app.invoice.actions.NewPaymentHandler
import com.mivotor.invoices.ui.base.editor.payments.PaymentsFragment

class AddPaymentClickListener(private val fragment: PaymentsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.logEvent("payments_list_add_payment_clicked")
        fragment.viewModel.apply {
            updateIfPresent(invoicePair.second, NewPaymentHandler(this))
        }
    }
}
