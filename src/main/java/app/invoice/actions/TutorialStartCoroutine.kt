/*
 * Turns the tutorial off and saves it, maps the current step to a name, then sends a
 * tutorial_finished analytics event carrying that name from inside an invoice update callback.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Tutorial

class TutorialStartCoroutine(private val viewModel: InvoiceEditViewModel) {
  suspend fun run() {
    // isOn is cleared before the save so the stored tutorial is off; step is left unchanged for
    // the mapping below.
    viewModel.tutorial.isOn = false
    viewModel.saveTutorial.saveTutorial(viewModel.tutorial)
    // Step -1 and steps 1 through 7 have names; any other value, such as 0 or 8, sends an empty
    // step.
    val value = when (viewModel.tutorial.step) {
        -1 -> {
          "create_first_invoice"
        }

        1 -> {
          "add_business"
        }

        2 -> {
          "add_client"
        }

        3 -> {
          "add_item"
        }

        4 -> {
          "add_payment_instructions"
        }

        5 -> {
          "document_ready"
        }

        6 -> {
          "tutorial_finished"
        }

        7 -> {
          "document_not_filled"
        }

        else -> {
          ""
        }
      }
    // The event is sent from inside the update callback, which reads neither invoice.
    viewModel.applyInvoiceUpdate(viewModel.invoicePair, { _, invoice ->
      viewModel.analyticsCore.sendEvent("tutorial_finished") {
        it.put("step", value)
      }
    })

  }
}
