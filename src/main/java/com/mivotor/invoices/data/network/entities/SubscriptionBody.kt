/*
 * Groups product and purchase ids, which must be non-null, with a nullable gaid.
 */
package com.mivotor.invoices.data.network.entities

data class SubscriptionBody(
    val gaid: String?,
    val productId: String,
    val purchaseId: String
)
