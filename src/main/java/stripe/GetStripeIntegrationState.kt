package stripe

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import io.reactivex.Single

/**
 * The state of the local account's Stripe integration: Configured once the account has finished
 * Stripe setup (the server's `v2/stripe/connected` answer is stored on the account), otherwise
 * Unconfigured.
 */
class GetStripeIntegrationState(private val accountRepository: AppSettings) {
    operator fun invoke(): Single<IntegrationState> = Single.fromCallable {
        accountRepository.account.integrations.firstOrNull { it.type == IntegrationType.Stripe }?.state
            ?: IntegrationState.Unconfigured
    }
}
