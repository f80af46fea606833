package app.invoice.document

import sb.f_2

// Maps any error to the fallback number "001"
object FallbackErrorCodeFunction : f_2<Throwable, String> {
    /**
     * Ignores the error itself; every Throwable yields the same number.
     */
    override fun apply(it: Throwable): String {
        return "001"
    }
}
