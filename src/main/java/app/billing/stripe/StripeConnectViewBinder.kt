/*
 * When invoked with the connect screen's view binding, attaches listeners to its back, connect and
 * learn-more buttons using the defaults of setOnSafeClickListenerWithDefaults.
 */
package app.billing.stripe

import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.main.more.stripe.StripeConnectFragment
import databinding.FragmentStripeConnectBinding

/**
 * The fragment is internal so the listeners in this package can reach its analytics and view model
 * through this binder.
 */
class StripeConnectViewBinder(internal val fragment: StripeConnectFragment) : Function1<FragmentStripeConnectBinding, Unit> {

    override fun invoke(binding: FragmentStripeConnectBinding) {
        binding.btnBack.setOnSafeClickListenerWithDefaults(listener = StripeCloseClickListener(this))
        binding.btnConnectStripe.setOnSafeClickListenerWithDefaults(listener = StripeContinueClickListener(this))
        binding.btnLearnMore.setOnSafeClickListenerWithDefaults(listener = StripeLearnMoreClickListener(this))
    }
}
