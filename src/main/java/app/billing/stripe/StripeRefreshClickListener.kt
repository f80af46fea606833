/*
 * Refresh handler for the connected screen: publishes a loading state on the view model's pending
 * event first, then subscribes to the connection check chained through StripeConnectionCallback,
 * with ReloadOnError handling failures.
 */
package app.billing.stripe

import android.view.View
import stripe.StripeConnectionCallback
import livedata.publish
import app.rx.events.subscribe

class StripeRefreshClickListener(private val outer: StripeConnectedBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        with(outer.fragment.viewModel) {
            getPendingEvent().publish(StripeState.Loading(true))
            subscribe(
                finishIntegration.stripeService.isStripeConnected()
                    .flatMap(StripeConnectionCallback(finishIntegration)),
                onError = ReloadOnError(this)
            )
        }
    }
}
