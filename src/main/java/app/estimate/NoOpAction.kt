/*
 * Zero-argument callback whose invoke does nothing when called.
 */
package app.estimate

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
