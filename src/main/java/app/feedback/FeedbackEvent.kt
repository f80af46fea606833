/*
 * Events the feedback view model posts; SendClicked is the only one.
 */
package app.feedback

sealed class FeedbackEvent {
    object SendClicked : FeedbackEvent()
}
