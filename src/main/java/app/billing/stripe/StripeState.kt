/*
 * Sealed UI events for the Stripe screen: a loading flag, or a loaded integration state that may
 * be null.
 */
package app.billing.stripe

import com.mivotor.invoices.data.entities.IntegrationState
import app.rx.events.UiEvent

internal sealed class StripeState : UiEvent() {
    class Loading(val loading: Boolean) : StripeState()
    class Loaded(val integrationState: IntegrationState?) : StripeState()
}
