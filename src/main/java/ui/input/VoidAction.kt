/*
 * A shared no-argument callback whose invocation has no effect.
 */
package ui.input

object VoidAction : () -> Unit {
    override fun invoke() {}
}
