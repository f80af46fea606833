package app.util.callbacks

/** Receives the payload an [ErrorCallbackAction] holds when the failure it waits on comes. */
interface CallbackOwner {
    fun handle(payload: Any?)
}
