/*
 * Advances the tutorial step according to what the current invoice still lacks, then refreshes the
 * item views and saves the tutorial through launchIo.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Tutorial

class TutorialStepUpdater(
    val viewModel: InvoiceEditViewModel,
    val tutorial: Tutorial
) : (Invoice, Invoice) -> Unit {
    override fun invoke(original: Invoice, current: Invoice) {
        // Only the first matching branch runs: a step-0 tutorial with a company but no client
        // moves to 2; at step 5 or above nothing changes.
        if (tutorial.step < 1 && current.documentCompany == null) {
            tutorial.step = 1
        } else if (tutorial.step < 2 && current.documentClient == null) {
            tutorial.step = 2
        } else if (tutorial.step < 3 && current.documentItems.isEmpty()) {
            tutorial.step = 3
        } else if (tutorial.step < 4 && current.paymentInstructions.isNullOrEmpty()) {
            tutorial.step = 4
        } else if (tutorial.step < 5) {
            tutorial.step = if (current.isFilledForTutorial) 5 else 7
        }
        viewModel.updateItemsUi(current)
        viewModel.launchIo { viewModel.saveTutorial.saveTutorial(tutorial) }
    }
}
