package app.billing.stripe

import android.view.View
import integration.StripeConnectionCallback

class StripeRefreshClickListener(private val outer: StripeConnectedBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        with(outer.fragment.viewModel.value) {
            // Loading is shown first. The callback runs only after notifyConnection completes, and
            // any error goes to ReloadOnError.
            getPendingEvent().publish(StripeState.Loading(true))
            subscribe(
                finishIntegration.stripeService.notifyConnection()
                    .andThen(StripeConnectionCallback(finishIntegration)),
                onError = ReloadOnError(this)
            )
        }
    }
}
