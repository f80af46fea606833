/*
 * Back-button handler for the connect screen: logs the close event to analytics first, then closes
 * the binder's fragment through closeScreen.
 */
package app.billing.stripe

import com.mivotor.invoices.ui.base.analytics
import com.mivotor.invoices.ui.base.closeScreen
import app.analytics.logEvent
import android.view.View

class StripeCloseClickListener(private val outer: StripeConnectViewBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        outer.fragment.analytics().logEvent("stripe_connect_close_clicked")
        outer.fragment.closeScreen(outer.fragment)
    }
}
