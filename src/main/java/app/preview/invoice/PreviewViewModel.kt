/*
 * Holds the preview screen's state. loadHtmlPreview fills the invoice template on an IO thread and
 * turns the result into a string, then hands it on the main thread to PreviewResultHandler, which
 * publishes into previewStates or errorStates. The event holders are created lazily by the nested
 * factories. However, stateSources reads previewStates during construction, so that holder exists
 * as soon as the view model does.
 */
package app.preview.invoice

import android.content.Context
import app.invoice.document.InvoiceTemplateFiller
import app.result.HtmlViewState
import app.result.ViewState
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import livedata.LiveEvent
import app.invoice.document.InvoicePreviewCall
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PreviewViewModel(
    val ctx: Context,
    val getInvoicePreview: InvoiceTemplateFiller
) : RxViewModel() {

    val previewStates: Lazy<LiveEvent<HtmlViewState>> = lazy(StateEventFactory.instance)

    /**
     * Reading previewStates.value here forces the lazy holder, so this list and viewState refer to
     * the same object.
     */
    val stateSources: List<LiveEvent<HtmlViewState>> = listOf(previewStates.value)

    val errorStates: Lazy<SingleEventLiveData<ViewState.ErrorState>> = lazy(ErrorStateFactory.instance)

    /** The HTML states the preview screen observes. */
    val viewState: LiveEvent<HtmlViewState> get() = previewStates.value

    /**
     * Fills the preview template with this invoice off the main thread; the HTML goes to
     * previewStates and a failure to errorStates.
     */
    fun loadHtmlPreview(invoice: Invoice) {
        disposables.add(
            Single.fromCallable(InvoicePreviewCall(getInvoicePreview, invoice))
                .map { it.toString() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PreviewResultHandler(this))
        )
    }

    /**
     * Each call builds a new holder, and a lazy calls its initializer only once, so sharing one
     * factory instance never shares holders.
     */
    class StateEventFactory : () -> LiveEvent<HtmlViewState> {
        override fun invoke(): LiveEvent<HtmlViewState> { return LiveEvent() }
        companion object { val instance = StateEventFactory() }
    }

    class ErrorStateFactory : () -> SingleEventLiveData<ViewState.ErrorState> {
        override fun invoke(): SingleEventLiveData<ViewState.ErrorState> { return SingleEventLiveData() }
        companion object { val instance = ErrorStateFactory() }
    }
}
