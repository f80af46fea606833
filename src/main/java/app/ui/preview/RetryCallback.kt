package app.ui.preview

import app.estimate.EstimateEvent

/** Runs the action carried by an [EstimateEvent.ActionSnackbar] event. */
internal class RetryCallback(private val source: EstimateEvent) : () -> Unit {
    /**
     * Throws ClassCastException when the source is any other event type.
     */
    override fun invoke() = (source as EstimateEvent.ShowAction).action.invoke()
}
