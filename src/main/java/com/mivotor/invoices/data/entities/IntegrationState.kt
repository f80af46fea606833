package com.mivotor.invoices.data.entities

/** Whether the account has finished setting up an integration. */
enum class IntegrationState {
    Configured,
    Unconfigured,
}
