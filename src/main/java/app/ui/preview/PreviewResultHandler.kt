package app.ui.preview

import app.attrs2.logError
import livedata.emit
import app.result.HtmlViewState
import app.result.ViewState
import saldo.invoice.app.R

/** Logs the error and forwards the preview HTML or error to the view model's preview and error subjects. */
internal class PreviewResultHandler(private val viewModel: EstimatePreviewViewModel) :
    (String?, Throwable?) -> Unit {
    /** A result that came without an error. */
    operator fun invoke(s: String?) = invoke(s, null)

    override fun invoke(s: String?, e: Throwable?) {
        // Runs on every result, including success, where e is null.
        logError(e)
        // Both branches run when a string and an error arrive together.
        s?.let { viewModel.previewSubject.emit(HtmlViewState.HtmlState(s)) }
        e?.let {
            // Falls back to a generic message when the throwable has no localized message.
            viewModel.errorSubject.emit(
                ViewState.ErrorState(it.localizedMessage ?: viewModel.ctx.getString(R.string.text_unknown_error)),
            )
        }
    }
}
