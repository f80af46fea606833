/*
 * Optionally reloads the Stripe integration state on the IO dispatcher and posts it to the view
 * model's state flow, picking the state class by document type.
 */
package app.payment2

import com.mivotor.invoices.data.entities.IntegrationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IntegrationStateFetcher(
    private val viewModel: PaymentOptionsViewModel,
    private val refresh: Boolean
) {
    suspend fun fetch() {
        // Without refresh the state stays null, and that null is what gets posted.
        val integrationState: IntegrationState? = if (refresh) {
            val details = viewModel.stripeIntegrationState
            // Only the load moves to IO; fetch resumes on its caller's context to post.
            withContext(Dispatchers.IO) {
                loadStripeIntegrationState(details)
            }
        } else null
        // Only document types 1 and 2 react to the integration state
        when (viewModel.docType) {
            1 -> {
                viewModel.stateFlow.postValue(PaymentState.IntegrationState2(integrationState))
            }
            2 -> {
                viewModel.stateFlow.postValue(PaymentState.IntegrationChangeState(integrationState))
            }
        }
    }
}
