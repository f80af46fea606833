/*
 * Runs the owner's action; any owner other than ShowActionMessage makes the cast throw.
 */
package app.preview.invoice

import app.invoice.actions.InvoiceAction

class EditorCallbackInvoker(val owner: InvoiceAction) : () -> Unit {
    override fun invoke() {
        (owner as InvoiceAction.ShowActionMessage).action()
    }
}
