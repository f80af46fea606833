/*
 * Holds the feedback services, the message text, which starts empty, and a lazily created
 * single-event stream of FeedbackEvent values.
 */
package app.feedback

import api.FeedbackService
import app.bootstrap.UserEmailProvider
import app.repository.AppSettings
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData

class FeedbackViewModel(
    val feedbackService: FeedbackService,
    val accountRepository: AppSettings,
    val getCurrentEmail: UserEmailProvider
) :
    RxViewModel() {

    private val eventsSource by lazy { SingleEventLiveData<FeedbackEvent>() }
    fun getEvents() = eventsSource

    var message = ""

}
