/*
 * Builds a feedback request body, falling back to guest values when the account is missing.
 */
package com.mivotor.invoices.data.network.entities

import com.mivotor.invoices.data.entities.Account

data class Feedback(
    val name: String,
    val email: String?,
    val description: String,
    val subject: String,
    val status: Int = 2,
    val priority: Int = 1
) {
    companion object {
        /**
         * A null account or user gives the name "Guest", a placeholder email and the subject
         * "Feedback from Guest". Status 2 and priority 1 stay as defaults.
         */
        fun buildFeedback(text: String, account: Account?) = Feedback(
            account?.user?.name ?: "Guest",
            account?.user?.email ?: "noreply@feedback.example",
            text,
            "Feedback from ${account?.user?.name ?: "Guest"}"
        )
    }
}
