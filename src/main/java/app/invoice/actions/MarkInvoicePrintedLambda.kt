/*
 * Mutator passed to clone: it marks the invoice Printed, resets syncState to 0 and stamps
 * updatedAt with the current time.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

object MarkInvoicePrintedLambda : (Invoice) -> Unit {
  override fun invoke(
    it: Invoice
  ) {
    it.sentState = "Printed"
    it.syncState = 0
    it.updatedAt = System.currentTimeMillis()
  }
}
