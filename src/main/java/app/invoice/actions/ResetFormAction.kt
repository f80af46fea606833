package app.invoice.actions

class ResetFormAction(private val presenter: InvoiceEditViewModel) : (() -> Unit) {
    override fun invoke() {
        // Replaces the whole state, disabling every button; no earlier flag survives.
        presenter.documentState.value = InvoiceUiState.ButtonsState(
            shippingEnabled = false,
            notesEnabled = false,
            dueDateEnabled = false,
            logoEnabled = false,
            companyEnabled = false,
            invoiceNumberEnabled = false,
            signatureEnabled = false
        )
    }
}
