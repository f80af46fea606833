/*
 * A second do-nothing callback, also shared through one companion instance.
 */
package app.preview.invoice

class EmptyCallbackTwo : () -> Unit {
    override fun invoke() {}
    companion object {
        val instance = EmptyCallbackTwo()
    }
}
