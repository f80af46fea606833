package stripe

import app.bootstrap.AccountFetchCoroutine
import com.mivotor.invoices.data.entities.Integration
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Takes the server's answer to `v2/stripe/connected`: a success means the Stripe account is set
 * up, which is stored on the local account as a configured Stripe integration. Answers whether
 * the account is connected.
 */
class StripeConnectionCallback(private val repository: StripeRepository) :
    Function<Response<ResponseBody>, Single<Boolean>> {

    override fun apply(response: Response<ResponseBody>): Single<Boolean> {
        if (!response.isSuccessful) return Single.just(false)
        val account = runBlocking { AccountFetchCoroutine(repository.getLocalAccount)() }
        val integrations = account.integrations.filter { it.type != IntegrationType.Stripe }.toSet() +
            Integration(IntegrationType.Stripe, IntegrationState.Configured)
        return repository.saveLocalAccount.saveAccount(account.copy(integrations = integrations)).map { true }
    }
}
