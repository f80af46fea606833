package app.payment2

import com.mivotor.invoices.data.entities.IntegrationState
import app.integration.GetStripeIntegrationState

/** The Stripe integration state as the payment options screen asks for it. */
fun GetStripeIntegrationState.fetch() = invoke()

/** The state read at once; the screen calls it on the IO dispatcher. */
fun loadStripeIntegrationState(getState: GetStripeIntegrationState): IntegrationState = getState().blockingGet()
