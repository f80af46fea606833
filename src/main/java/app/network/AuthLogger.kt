/*
 * Forwards HTTP log lines, prefixed with "Auth: ", to the shared log handler when one is set.
 */
package app.network

import app.errors2.ErrorCallbacks
import okhttp3.logging.HttpLoggingInterceptor

object AuthLogger : HttpLoggingInterceptor.Logger {
    override fun log(s: String) {
        ErrorCallbacks.logHandler?.invoke("Auth: $s")
    }

}
