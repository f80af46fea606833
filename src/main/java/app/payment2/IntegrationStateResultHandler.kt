/*
 * Handles an integration-state result by logging any error and posting the state as a screen
 * event; for an unconfigured integration, it also posts the setup flag.
 */
package app.payment2

import app.attrs2.logError
import com.mivotor.invoices.data.entities.IntegrationState

class IntegrationStateResultHandler(
    private val viewModel: PaymentOptionsViewModel,
    private val showSetupScreen: Boolean
) : (IntegrationState, Throwable?) -> Unit {
    override fun invoke(integrationState: IntegrationState, error: Throwable?) {
        logError(error)
        viewModel.bankAccountEvents.postValue(ScreenEvent.IntegrationStateChanged(integrationState))
        if (integrationState == IntegrationState.Unconfigured) {
            viewModel.stateFlow.postValue(PaymentState.FlagState(showSetupScreen))
        }
    }
}
