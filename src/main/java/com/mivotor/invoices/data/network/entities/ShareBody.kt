/*
 * Carries an invoice or estimate id and a recipient for sharing; every field defaults to null.
 */
package com.mivotor.invoices.data.network.entities

data class ShareBody(
    val invoiceId: String? = null,
    val estimateId: String? = null,
    val recipient: String? = null
)
