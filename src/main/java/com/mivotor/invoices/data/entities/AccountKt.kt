package com.mivotor.invoices.data.entities

/**
 * Helper that checks if the user currently has an active subscription.
 *
 * @receiver user's [Account] (or `null`).
 *
 * @return `true` when the account subscription is active, otherwise `false`.
 */
val Account?.isPremium: Boolean get() = this?.subscription?.active == true

/**
 * Helper that checks if Stripe integration is configured.
 *
 * @receiver user's [Account] (or `null`).
 *
 * @return `true` when Stripe integration is configured, otherwise `false`.
 */
val Account?.isStripeConfigured get() = this?.integrations?.firstOrNull {
    // Only a Stripe integration in the Configured state counts. A null account or empty
    // integrations gives false.
    it.type == IntegrationType.Stripe && it.state == IntegrationState.Configured
} != null
