package app.invoice.document

import io.reactivex.functions.Function

// Maps any error to the fallback number "001"
object FallbackErrorCodeFunction : Function<Throwable, String> {
    /**
     * Ignores the error itself; every Throwable yields the same number.
     */
    override fun apply(it: Throwable): String {
        return "001"
    }
}
