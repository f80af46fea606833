/*
 * Applies a picked issue date through IssueDateUpdate to the current invoice, then publishes the
 * resulting pair to pairSubject; without both invoices it only reports the problem.
 */
package app.invoice.actions

import logging.Logger
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import org.joda.time.DateTime

class InvoiceStateSaverB(val fragment: InvoiceFragment) :
    (DateTime) -> Unit {
    override fun invoke(date: DateTime) {
        with(fragment.viewModel) {
            val state = invoicePair
            val update = IssueDateUpdate(this, date)
            val original = state.originalInvoice
            if (original != null && state.invoice != null) {
                update(original, state.invoice!!)
                Logger.d("Save invoice state")
                // The pair is re-read rather than reused, so pairSubject reflects the update; null
                // is sent when either invoice is absent.
                val saved = invoicePair
                val savedOriginal = saved.originalInvoice
                val savedInvoice = saved.invoice
                pairSubject.setPair(
                    if (savedOriginal != null && savedInvoice != null) Pair(savedOriginal, savedInvoice) else null
                )
            } else {
                Logger.report("Invoice or original Invoice was not initialized.")
            }
        }
    }

}
