/*
 * Ignores every Throwable; Analytics uses its instance as the default errorHandler.
 */
package app.analytics

class NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }

    companion object {
        val instance = NoOpErrorHandler()
    }
}
