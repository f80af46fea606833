/*
 * Snapshots the current options, passes them to replaceAll, and posts DoneState once that
 * suspending call returns.
 */
package app.payment2

internal class SavePaymentOptionsAction(private val viewModel: PaymentOptionsViewModel) {
    suspend operator fun invoke() {
        val toSave = viewModel.paymentOptions.values.toList()
        viewModel.savePaymentOptions.replaceAll(toSave)
        viewModel.stateFlow.postValue(PaymentState.DoneState)
    }
}
