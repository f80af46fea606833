/*
 * Records each pause as a TrackerPause holding its start and later its end in UTC milliseconds,
 * and cancels or restarts the view model's timer to match the new state.
 */
package app.invoice.list

import app.ui.util.nowUtc
import com.mivotor.invoices.data.db.entities.TrackerPause
import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.data.entities.TimeTrackerState

// Pauses a running tracker or resumes a paused one, then saves it.
class TimeTrackerToggleCoroutine(
    val tracker: TimeTracker,
    val presenter: TimeTrackerViewModel
) {
    suspend fun invoke() {
        when (tracker.state) {
            TimeTrackerState.Running -> {
                // A pause opens a new entry that holds only its start time; the Paused branch
                // fills in the end when the tracker resumes.
                tracker.pauses.add(TrackerPause(nowUtc().millis))
                tracker.state = TimeTrackerState.Paused
                presenter.timerTask?.cancel()
                presenter.analyticsCore.sendEvent(
                    "documents_list_pause_time_tracker_clicked",
                    TrackDocumentInvoiceLambda
                )
            }

            TimeTrackerState.Paused -> {
                // Relies on the Running branch having added a pause first, since last() throws on
                // an empty list.
                tracker.pauses.last().endPause = nowUtc().millis
                tracker.state = TimeTrackerState.Running
                presenter.startTimer()
                presenter.analyticsCore.sendEvent(
                    "documents_list_play_time_tracker_clicked",
                    TrackEventLambda.DOCUMENT_INVOICE
                )
            }

            else -> {}
        }
        // Runs for every state, including ones neither branch handles, so the tracker is saved
        // even when it was not changed.
        presenter.saveTimeTracker.saveTracker(tracker)
    }
}
