package app.integration

import com.mivotor.invoices.data.entities.IntegrationState
import io.reactivex.Single
import retrofit2.HttpException
import stripe.StripeConnectionCallback
import stripe.StripeRepository

/**
 * Asks the backend (`v2/stripe/connected`) whether the user's Stripe account is set up. A
 * connected account is stored on the local account as a configured Stripe integration (through
 * [StripeConnectionCallback]) and answers Configured. With no account the server refuses the call
 * and the answer fails with its [HttpException]: the callers read that as a null state, no account.
 */
class GetStripeIntegrationState(private val stripeRepository: StripeRepository) {

    operator fun invoke(): Single<IntegrationState> =
        stripeRepository.stripeService.isStripeConnected()
            .flatMap { response ->
                if (!response.isSuccessful) Single.error(HttpException(response))
                else StripeConnectionCallback(stripeRepository).apply(response).map { IntegrationState.Configured }
            }
}
