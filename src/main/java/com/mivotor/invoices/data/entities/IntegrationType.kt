package com.mivotor.invoices.data.entities

/** A payment integration that a document can have switched on. */
enum class IntegrationType {
    Stripe,
}
