/*
 * Callback that does nothing, for places that need a () -> Unit.
 */
package app.estimate

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
