/*
 * A zero-argument callback that restarts observing the Stripe status.
 */
package app.payment2

class ReloadAction(
    private val viewModel: PaymentOptionsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.observeStripeStatus()
    }
}
