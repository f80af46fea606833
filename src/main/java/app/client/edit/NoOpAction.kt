/*
 * Action that does nothing, for callers that require a callback but need no reaction.
 */
package app.client.edit

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
