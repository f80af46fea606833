/*
 * Error payload carrying a list of error message strings.
 */
package com.mivotor.invoices.data.network.entities

data class ApiError(
    val errors: List<String>
)
