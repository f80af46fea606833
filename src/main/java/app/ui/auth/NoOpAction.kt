/*
 * Function object that does nothing, for places that need an empty callback.
 */
package app.ui.auth

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
