package app.client.editor

/**
 * A no operation callback
 */
object NoOpCallback : () -> Unit {
  /**
   * Empty body: invoking it has no effect, and the single shared object holds no state.
   */
  override fun invoke() {
  }
}
