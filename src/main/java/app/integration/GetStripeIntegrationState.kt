package app.integration

import com.mivotor.invoices.data.entities.IntegrationState
import io.reactivex.Single
import stripe.StripeConnectionCallback
import stripe.StripeRepository

/**
 * Asks the backend (`v2/stripe/connected`) whether the user's Stripe account is set up. A
 * connected account is stored on the local account as a configured Stripe integration (through
 * [StripeConnectionCallback]) and answers Configured; otherwise Unconfigured.
 */
class GetStripeIntegrationState(private val stripeRepository: StripeRepository) {

    operator fun invoke(): Single<IntegrationState> =
        stripeRepository.stripeService.isStripeConnected()
            .flatMap(StripeConnectionCallback(stripeRepository))
            .map { connected -> if (connected) IntegrationState.Configured else IntegrationState.Unconfigured }
}
