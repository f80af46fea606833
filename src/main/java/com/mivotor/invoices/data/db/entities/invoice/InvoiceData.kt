/*
 * Gathers an invoice with its line items, its payments and, when present, its client and company
 * into one mutable value.
 */
package com.mivotor.invoices.data.db.entities.invoice

import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.PaymentEntity

/**
 * Only client and company may be left out when constructing this.
 */
data class InvoiceData (


    var invoice: InvoiceEntity,
    var client: DocumentClientEntity? = null, // nullable


    var company: DocumentCompanyEntity? = null, // nullable


    var documentItems: List<DocumentItemEntity>,

    var payments: List<PaymentEntity>
)
