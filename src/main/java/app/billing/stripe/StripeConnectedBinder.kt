/*
 * When invoked with the connected screen's view binding, attaches listeners to its back, dashboard
 * and refresh buttons; each listener gets this binder so it can reach the fragment.
 */
package app.billing.stripe

import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.main.more.stripe.StripeConnectedFragment
import databinding.FragmentStripeConnectedBinding

/**
 * The fragment is internal so the listeners in this package can reach its view model.
 */
class StripeConnectedBinder(internal val fragment: StripeConnectedFragment) :
    Function1<FragmentStripeConnectedBinding, Unit> {

    override fun invoke(binding: FragmentStripeConnectedBinding) {
        binding.btnBack.setOnSafeClickListenerWithDefaults(listener = ConnectedBackClickListener(this))
        binding.btnStripeDashboard.setOnSafeClickListenerWithDefaults(listener = StripeDashboardClickListener(this))
        binding.btnRefreshStripeState.setOnSafeClickListenerWithDefaults(listener = StripeRefreshClickListener(this))
    }
}
