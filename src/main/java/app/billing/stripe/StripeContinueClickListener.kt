/*
 * Continue-button handler on the connect screen: logs an analytics event, then emits
 * ContinueClicked on the view model's actions stream.
 */
package app.billing.stripe

import com.mivotor.invoices.ui.base.analytics
import app.analytics.logEvent
import livedata.emit
import android.view.View

class StripeContinueClickListener(private val outer: StripeConnectViewBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        outer.fragment.analytics().logEvent("stripe_connect_continue_clicked")
        outer.fragment.viewModel.getActions().emit(StripeConnectAction.ContinueClicked)
    }
}
