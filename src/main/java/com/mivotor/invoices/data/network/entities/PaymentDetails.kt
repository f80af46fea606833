/*
 * Purchase price and currency, carried optionally inside InAppBody.
 */
package com.mivotor.invoices.data.network.entities

data class PaymentDetails(
    val price: Float,
    val currency: String
)
