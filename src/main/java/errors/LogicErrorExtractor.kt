package errors

import app.attrs2.getError
import com.mivotor.invoices.data.entities.ErrorEntity

/**
 * Turns a failed upload into the text kept in the row's syncError: the server's first error code
 * (e.g. sync_doc_number_already_exists), "offline" without a connection, else "unknown".
 */
class LogicErrorExtractor {
    fun extractError(error: ErrorEntity): String = when (error) {
        is ErrorEntity.LogicError -> error.errors.firstOrNull() ?: ErrorEntity.LogicErrorCodes.UNKNOWN
        ErrorEntity.LostConnection -> ErrorEntity.LogicErrorCodes.OFFLINE
        else -> ErrorEntity.LogicErrorCodes.UNKNOWN
    }

    fun extractThrowable(error: Throwable): String = extractError(error.getError())
}
