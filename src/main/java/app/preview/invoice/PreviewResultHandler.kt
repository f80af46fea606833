/*
 * Receives the preview load's outcome as an HTML string or a throwable, and publishes HTML to the
 * owner's preview states and errors to its error states.
 */
package app.preview.invoice

import app.attrs2.logError
import livedata.publish
import app.result.HtmlViewState
import app.result.ViewState
import saldo.invoice.app.R

class PreviewResultHandler(
    val owner: PreviewViewModel
) : (String?, Throwable?) -> Unit {
    override fun invoke(s: String?, e: Throwable?) {
        logError(e)
        s?.let { html -> owner.previewStates.value.publish(HtmlViewState.HtmlState(html)) }
        e?.let { error ->
            val msg = error.localizedMessage ?: owner.ctx.getString(R.string.text_unknown_error)
            owner.errorStates.value.publish(ViewState.ErrorState(msg)) } }
}
