/*
 * Saves a snapshot of the view model's payment options, then posts either the formatted options as
 * a message or the idle state.
 */
package app.payment2

class PaymentOptionsLoader(
    private val viewModel: PaymentOptionsViewModel
) {
    suspend fun load() {
        // toList takes a snapshot of the current values.
        val options = viewModel.paymentOptions.values.toList()
        viewModel.savePaymentOptions.replaceAll(options)

        if (PaymentOptionsViewModel.openPaymentInstruction(viewModel)) {
            val formatted = viewModel.paymentOptionRepository.formatOptions(options)
            viewModel.stateFlow.postValue(PaymentState.MessageState(formatted))
        } else {
            viewModel.stateFlow.postValue(PaymentState.IdleState)
        }
    }
}
