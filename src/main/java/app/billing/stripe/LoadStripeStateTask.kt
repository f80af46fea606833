package app.billing.stripe

import app.bootstrap.AccountFetchCoroutine
import com.mivotor.invoices.data.entities.IntegrationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * First load of the Stripe screen: publishes the local account's Stripe integration state (null
 * when there is none), then ends loading.
 */
internal class LoadStripeStateTask(private val viewModel: StripeConnectViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val account = withContext(Dispatchers.IO) { AccountFetchCoroutine(viewModel.getLocalAccount)() }
        val integration = account.integrations.firstOrNull { it.type == IntegrationType.Stripe }
        viewModel.initialEvent.postValue(StripeState.Loaded(integrationState = integration?.state))
        viewModel.getPendingEvent().postValue(StripeState.Loading(loading = false))
    }
}
