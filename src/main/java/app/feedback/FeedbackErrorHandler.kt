package app.feedback

import errors.ErrorInfo

class FeedbackErrorHandler(private val viewModel: FeedbackViewModel) : Function2<ErrorInfo, Throwable, Unit> {

    /**
     * Both arguments are ignored, so every error produces the same SendClicked event.
     */
    override fun invoke(error: ErrorInfo, t: Throwable) {
        viewModel.getEvents().emit(FeedbackEvent.SendClicked)
    }
}
