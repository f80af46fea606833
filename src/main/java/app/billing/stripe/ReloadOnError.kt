/*
 * On each call both arguments are ignored and a GlobalScope coroutine is started, so the caller
 * never waits and nothing cancels the work.
 */
package app.billing.stripe

import app.bootstrap.AccountFetchCoroutine
import com.mivotor.invoices.data.entities.IntegrationType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

// Reloads the local account, then publishes its Stripe integration state and ends loading.
internal class ReloadOnError(private val viewModel: StripeConnectViewModel) : (Boolean?, Throwable?) -> Unit {

    override fun invoke(completed: Boolean?, error: Throwable?) {
        GlobalScope.launch {
            val localAccountUseCase = viewModel.getLocalAccount
            // Only the account fetch is moved to the IO dispatcher.
            val localAccount = withContext(Dispatchers.IO) {
                AccountFetchCoroutine(localAccountUseCase)()
            }
            // A missing account, missing integration list or no Stripe entry leaves integration
            // null, so Loaded carries a null state.
            val integration = localAccount?.integrations?.firstOrNull {
                it.type == IntegrationType.Stripe
            }
            // The Loaded state is posted before loading is switched off.
            viewModel.initialEvent.postValue(StripeState.Loaded(integrationState = integration?.state))
            viewModel.getPendingEvent().postValue(StripeState.Loading(loading = false))
        }
    }
}
