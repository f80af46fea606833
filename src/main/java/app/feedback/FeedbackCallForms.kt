package app.feedback

import app.bootstrap.UserEmailProvider
import app.repository.AppSettings

// The names the feedback dialog reads the view model's collaborators under.

val FeedbackViewModel.events get() = getEvents()

val FeedbackViewModel.getCurrentEmailUseCase get() = getCurrentEmail

fun UserEmailProvider.execute() = emailOrUnknown()

fun AppSettings.getAccount() = account

/** Posts [feedback] as a helpdesk ticket. */
fun api.FeedbackService.sendFeedback(feedback: com.mivotor.invoices.data.network.entities.Feedback) = submitFeedback(feedback)
