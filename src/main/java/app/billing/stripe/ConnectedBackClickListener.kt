/*
 * Back-button handler for the connected screen: closes the binder's fragment by passing it to
 * closeScreen.
 */
package app.billing.stripe

import com.mivotor.invoices.ui.base.closeScreen
import android.view.View

class ConnectedBackClickListener(private val outer: StripeConnectedBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        outer.fragment.closeScreen(outer.fragment)
    }
}
