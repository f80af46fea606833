/*
 * Ignores the original invoice; launches the tutorial step on the owner's IO path only when the
 * edited invoice isFilledForTutorial.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class TutorialCompletionCheck(val owner: InvoiceEditViewModel) : ((Invoice, Invoice) -> Unit) {
    override operator fun invoke(original: Invoice, invoice: Invoice) {
        if (invoice.isFilledForTutorial) owner.launchIo { completeTutorialStep() }
    }
}
