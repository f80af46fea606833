/*
 * Models the failures the data layer reports: lost connection, unauthorized, a logic error that
 * carries code strings, or an unknown error with an optional cause.
 */
package com.mivotor.invoices.data.entities

sealed class ErrorEntity {
    object LostConnection : ErrorEntity()
    object UnauthorizedError : ErrorEntity()

    class LogicError(
        val errors: List<String> = listOf(), val additionalInfo : List<String> = listOf()
    ) : ErrorEntity() {
        /**
         * Exact match against the codes in errors, such as the LogicErrorCodes constants.
         */
        fun check(error: String): Boolean {
            return errors.contains(error)
        }
    }

    object LogicErrorCodes {
        const val OFFLINE = "offline"
        const val UNSUPPORTED_API_VERSION = "unsupported_api_version"
        const val VALIDATION_FAILED = "validation_failed"
        const val UNKNOWN = "unknown"

        const val DOC_NUMBER_ALREADY_EXISTS = "sync_doc_number_already_exists"
    }

    class Unknown(val cause : Throwable? = null) : ErrorEntity()

}
