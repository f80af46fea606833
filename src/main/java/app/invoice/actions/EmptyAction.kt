/*
 * No-op callback for places that require a Function0 action.
 */
package app.invoice.actions

object EmptyAction : Function0<Unit> {

    override fun invoke() = Unit
}
