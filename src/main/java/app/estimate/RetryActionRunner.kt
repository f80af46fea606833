/*
 * Runs the action carried by a ShowAction event; any other event type fails the cast.
 */
package app.estimate

internal class RetryActionRunner(private val event: EstimateEvent) : () -> Unit {
    override fun invoke() {
        (event as EstimateEvent.ShowAction).action.invoke()
    }
}
