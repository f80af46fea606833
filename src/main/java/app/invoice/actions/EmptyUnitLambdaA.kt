/*
 * Shared no-op callback that ignores its call and returns Unit.
 */
package app.invoice.actions

object EmptyUnitLambdaA : () -> Unit {
  override fun invoke() = Unit
}
