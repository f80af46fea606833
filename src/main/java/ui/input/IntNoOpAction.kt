/*
 * An (Int) -> Unit callback that ignores its argument.
 */
package ui.input

object IntNoOpAction : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
