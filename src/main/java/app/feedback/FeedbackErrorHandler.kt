/*
 * Two-argument callback that posts SendClicked to the view model's events, whatever arguments it
 * receives.
 */
package app.feedback

class FeedbackErrorHandler(private val viewModel: FeedbackViewModel) : Function2<Any?, Throwable?, Unit> {

    override fun invoke(error: Any?, t: Throwable?) {
        viewModel.getEvents().postValue(FeedbackEvent.SendClicked)
    }
}
