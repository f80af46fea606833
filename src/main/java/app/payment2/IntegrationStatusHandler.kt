/*
 * Callback that passes any error to logError, then posts a ToggleCount to integrationStatus. Its
 * flag is true only when OPEN_PAYMENT_INSTRUCTION is set and the state is Configured, and it
 * carries the screen's doc type.
 */
package app.payment2

import app.attrs2.logError
import com.mivotor.invoices.data.entities.IntegrationState

internal class IntegrationStatusHandler(private val viewModel: PaymentOptionsViewModel) :
    Function2<IntegrationState?, Throwable?, Unit> {
    override fun invoke(data: IntegrationState?, error: Throwable?) {
        logError(error)
        viewModel.integrationStatus.postValue(
            ScreenEvent.ToggleCount(
                PaymentOptionsViewModel.openPaymentInstruction(viewModel) &&
                        data == IntegrationState.Configured,
                PaymentOptionsViewModel.docType(viewModel)
            )
        )
    }
}
