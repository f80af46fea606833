/*
 * Wraps a single non-null link string in a one-field data class.
 */
package com.mivotor.invoices.data.network.entities

data class StripeLink(
    val link: String
)
