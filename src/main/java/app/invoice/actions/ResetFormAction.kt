/*
 * Replaces the view model's buttons state with one in which all seven action flags, from edit
 * through copy, are false.
 */
package app.invoice.actions

class ResetFormAction(private val presenter: InvoiceEditViewModel) : (() -> Unit) {
    override fun invoke() {
        presenter.buttonsState.value = InvoiceUiState.ButtonsState(
            canEdit = false,
            canDelete = false,
            canShare = false,
            canSend = false,
            canPay = false,
            canClose = false,
            canCopy = false

        )
    }
}
