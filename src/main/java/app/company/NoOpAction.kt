/*
 * A single shared no-argument action whose invoke does nothing and returns Unit.
 */
package app.company

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
