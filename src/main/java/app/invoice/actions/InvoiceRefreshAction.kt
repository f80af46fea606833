package app.invoice.actions

/**
 * A deferred call that runs addClient on the given view model.
 */
class InvoiceRefreshAction(
    private val owner: InvoiceEditViewModel
) : () -> Unit {
    override fun invoke() {
        owner.addClient()
    }
}
