/*
 * Tells DiffUtil how to match and compare the invoice list's two row kinds, invoice rows and date
 * header rows.
 */
package app.invoice.list

import androidx.recyclerview.widget.DiffUtil

object InvoiceDiffCallback : DiffUtil.ItemCallback<InvoiceListItem2>() {
    override fun areItemsTheSame(
        oldItem: InvoiceListItem2,
        newItem: InvoiceListItem2
    ): Boolean {
        // Two rows are the same item only when both are of one kind: invoices match by id and
        // headers by date, while mixed kinds never match.
        return if (newItem is InvoiceListItem2.InvoiceItem && oldItem is InvoiceListItem2.InvoiceItem) {
            newItem.invoice.id == oldItem.invoice.id
        } else if (newItem is InvoiceListItem2.DateHeaderItem && oldItem is InvoiceListItem2.DateHeaderItem) {
            newItem.date == oldItem.date
        } else {
            false
        }
    }

    override fun areContentsTheSame(
        oldItem: InvoiceListItem2,
        newItem: InvoiceListItem2
    ): Boolean {
        return if (newItem is InvoiceListItem2.InvoiceItem && oldItem is InvoiceListItem2.InvoiceItem) {
            // Invoice content counts as unchanged when updatedAt is equal, so a change that leaves
            // updatedAt as it was is not reported as a change.
            newItem.invoice.updatedAt == oldItem.invoice.updatedAt
        } else if (newItem is InvoiceListItem2.DateHeaderItem && oldItem is InvoiceListItem2.DateHeaderItem) {
            // A header holds only its date, so equal dates mean equal content.
            newItem.date == oldItem.date
        } else {
            false
        }
    }
}
