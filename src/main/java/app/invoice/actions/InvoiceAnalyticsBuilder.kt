/*
 * Fills an analytics attribute map that describes one invoice. Most entries are yes/no flags for
 * whether an optional part is set, plus the due type as text.
 */
package app.invoice.actions

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.Invoice

internal class InvoiceAnalyticsBuilder(
    private val invoice: Invoice
) : (AttributeMap) -> Unit {

    override fun invoke(params: AttributeMap) {
        params.run {
            put("document", "invoice")
            put("due_date", if (invoice.dueDate != null) "yes" else "no")
            put("due_type", invoice.dueType.toString())
            put("client", if (invoice.documentClient != null) "yes" else "no")
            // Only a present, non-zero discount gives yes, so a null discount and a zero discount
            // both give no.
            put("discount", if (invoice.discount?.isNotZero() == true) "yes" else "no")
            put("tax", if (invoice.tax.isNotEmpty) "yes" else "no")
            // Unlike the flags, items and photos are reported as counts, so an empty list gives 0.
            put("item", invoice.documentItems.size)
            put("shipping", if (invoice.shippingAddress != null) "yes" else "no")
            put("signature", if (invoice.signature != null) "yes" else "no")
            put("notes", if (invoice.note == null) "no" else "yes")
            put("photos", invoice.photos.size)
        }
    }
}
