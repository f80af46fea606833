/*
 * Ignores the error and passes the stored payload to owner.handle.
 */
package app.util.callbacks

class ErrorCallbackAction(
    private val owner: CallbackOwner,
    private val payload: Any?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.handle(payload)
    }
}
