package ui.input

/**
 * Does nothing. Used where a (Double?) -> Unit callback is required.
 */
object DoubleNoOpAction : (Double?) -> Unit {
    override fun invoke(p1: Double?) {}
}
