/*
 * A function object that takes no arguments and does nothing.
 */
package app.estimate

internal object NoOpAction2 : () -> Unit {
    override fun invoke() { }
}
