/*
 * Runs the action carried by the outer InvoiceAction, which must be a ShowActionMessage or the
 * cast throws.
 */
package app.invoice.actions

class DelegatingInvokeLambda(private val outer: InvoiceAction) : () -> Unit {
  override fun invoke() = (outer as InvoiceAction.ShowActionMessage).action.invoke()
}
