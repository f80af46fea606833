package app.preview.invoice

import android.content.Context
import app.invoice.document.InvoiceTemplateFiller
import app.result.HtmlViewState
import app.result.ViewState
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import livedata.LiveEvent

class PreviewViewModel(
    val ctx: Context,
    val getInvoicePreview: InvoiceTemplateFiller
) : RxViewModel() {

    val previewStates: Lazy<LiveEvent<HtmlViewState>> = lazy(StateEventFactory.instance)

    /**
     * Reading .value here creates previewStates while the view model is being built, so this lazy
     * never defers.
     */
    val stateSources: List<LiveEvent<HtmlViewState>> = listOf(previewStates.value)

    val errorStates: Lazy<SingleEventLiveData<ViewState.ErrorState>> = lazy(ErrorStateFactory.instance)

    /**
     * The factories hold no state, so every view model shares one instance of each.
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
