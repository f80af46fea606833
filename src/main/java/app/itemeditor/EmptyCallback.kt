/*
 * Shared no-op action used as a default empty callback.
 */
package app.itemeditor

internal object EmptyCallback : () -> Unit {
  override fun invoke() {
    // No op
  }
}
