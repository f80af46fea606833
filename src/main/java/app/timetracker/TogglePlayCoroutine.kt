/*
 * Toggles the tracker between running and paused, or starts it if it has not run yet. Pauses are
 * kept as a list: pausing appends one that starts now, and resuming closes the last one with the
 * current time. After the switch, the tracker is saved and the view model posts its play, pause
 * and resume states again.
 */
package app.timetracker

import app.invoice.list.TrackEventLambda
import app.ui.util.nowUtc
import com.mivotor.invoices.data.db.entities.TrackerPause
import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.data.entities.TimeTrackerState

class TogglePlayCoroutine(
    private val tracker: TimeTracker,
    private val viewModel: TimeTrackerViewModel
) {
    suspend operator fun invoke() {
        when (tracker.state) {
            TimeTrackerState.Paused -> {
                // Assumes a paused tracker has at least one pause recorded; last() throws on an
                // empty list.
                tracker.pauses.last().endPause = nowUtc().millis
                tracker.state = TimeTrackerState.Running
                viewModel.startTimer()
                viewModel.analyticsCore.sendEvent("time_tracker_play_clicked")
            }

            TimeTrackerState.Running -> {
                val pause = TrackerPause(nowUtc().millis)
                tracker.pauses.add(pause)
                tracker.state = TimeTrackerState.Paused
                // Only the tick task is cancelled here; the next startTimer call cancels the old
                // timer itself.
                viewModel.timerTask?.cancel()
                viewModel.analyticsCore.sendEvent("time_tracker_pause_clicked", TrackEventLambda.PLACE_SCREEN)
            }

            else -> {
                tracker.apply {
                    startTime = nowUtc().millis
                    state = TimeTrackerState.Running
                }
                viewModel.startTimer()
                viewModel.analyticsCore.sendEvent("time_tracker_play_clicked")
            }
        }
        viewModel.saveTimeTracker(tracker)
        viewModel.updatePlayButtonState()
        viewModel.updatePauseState()
        viewModel.updateResumeState()
    }

    /** The form the screen starts it in; [continuation] is not read. */
    constructor(tracker: TimeTracker, continuation: Any?, viewModel: TimeTrackerViewModel) : this(tracker, viewModel)
}
