package app.ui.preview

import android.content.Context
import app.di2.PreviewFormatter
import app.result.HtmlViewState
import app.result.ViewState
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import livedata.LiveEvent

/**
 * Holds the estimate preview state.
 *
 * [previewSubject] emits an [HtmlViewState] with the rendered HTML, and
 * [errorSubject] reports user-facing [ViewState.ErrorState] messages.
 */
class EstimatePreviewViewModel(
    val ctx: Context,
    val getEstimatePreview: PreviewFormatter,
) : RxViewModel() {

    val previewSubject by lazy { LiveEvent<HtmlViewState>() }

    /**
     * Reading previewSubject here creates it during construction, so its lazy delegate defers
     * nothing.
     */
    val previewSubjects = listOf(previewSubject)

    /** Fills the preview template with an estimate. */
    val htmlCreator: PreviewFormatter get() = getEstimatePreview

    val errorSubject by lazy { SingleEventLiveData<ViewState>() }
}
