/*
 * Function object that does nothing; it is the default commit callback of submitList.
 */
package app.itemeditor

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
