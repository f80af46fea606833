/*
 * Logs a Stripe click, then runs the auth-state check through callSingle. A success goes to an
 * AuthResultHandler built with a ReloadAction on the same view model.
 */
package app.payment2

import base.callSingle
import android.view.View
import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment

class OnStripeClickListener(private val fragment: PaymentOptionsFragment) : (View) -> Unit {
    override fun invoke(sender: View) {
        val viewModel = fragment.viewModel
        viewModel.analyticsCore.sendEvent("payment_options_list_stripe_clicked")
        viewModel.callSingle(viewModel.checkAuthorization.checkAuthState(),
                onSuccess = AuthResultHandler(viewModel, ReloadAction(viewModel)))
    }
}
