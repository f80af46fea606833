/*
 * Groups one invoice with its client, which may be absent, and its document items and payments, so
 * they travel together as one value.
 */
package com.mivotor.invoices.data.db.entities.invoice

import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.PaymentEntity

data class InvoiceListItem(
    var invoice: InvoiceEntity,

    var client: DocumentClientEntity? = null,

    var documentItems: List<DocumentItemEntity>,

    var payments: List<PaymentEntity>,
)
