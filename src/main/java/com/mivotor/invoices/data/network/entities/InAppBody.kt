/*
 * Purchase request body with an optional gaid and payment details.
 */
package com.mivotor.invoices.data.network.entities

data class InAppBody(
        val gaid: String?,
        val productId: String,
        val purchaseId: String,
        val paymentDetails: PaymentDetails?
)
