/*
 * Opens the Stripe dashboard URL from the connected screen's fragment when its button is clicked.
 */
package app.billing.stripe

import android.view.View
import app.ui.util.openUrl

class StripeDashboardClickListener(private val outer: StripeConnectedBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        outer.fragment.openUrl("https://dashboard.stripe.com/dashboard")
    }
}
