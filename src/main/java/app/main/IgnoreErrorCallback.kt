/*
 * Completion callback that discards both the result and any error.
 */
package app.main

object IgnoreErrorCallback : JobCompleteCallback {
    override fun invoke(success: Boolean?, throwable: Throwable?) {
        // Consciously ignore errors
    }
}
