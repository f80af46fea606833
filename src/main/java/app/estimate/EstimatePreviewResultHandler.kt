/*
 * Passes any error to logError and emits PreviewReady only when HTML arrived, so a failure posts
 * no event.
 */
package app.estimate

import app.attrs2.logError

internal class EstimatePreviewResultHandler(
    private val owner: EstimatePreviewAction
) : (String?, Throwable?) -> Unit {
    override fun invoke(html: String?, e: Throwable?) {
        logError(e)
        if (html != null) {
            owner.presenter.actions.value = EstimateEvent.PreviewReady(html)
        }
    }
}
