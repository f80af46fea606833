/*
 * Turns each emission of the tracker list into on-screen tracker state by writing into the view
 * model's LiveEvents. It keeps only the first tracker, or null when the list is empty, and stores
 * it on the view model before anything reads it. A running tracker starts the ticking timer, while
 * any other state refreshes the texts once. The button, paused and icon states are then all
 * derived from that same stored tracker.
 */
package app.invoice.list

import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.data.entities.TimeTrackerState
import saldo.invoice.app.R

internal class TimeTrackerObserver(private val viewModel: TimeTrackerViewModel) :
    Function1<List<TimeTracker>, Unit> {
    override fun invoke(it: List<TimeTracker>) {
        val model = viewModel
        val hasTrackers = it.isNotEmpty()
        // The view model's other methods read this field, so it must be set before startTimer or
        // the text updates run.
        model.timeTracker = if (hasTrackers) it.first() else null
        if (model.timeTracker?.state == TimeTrackerState.Running) {
            model.startTimer()
        } else {
            model.updateTimerText()
            model.updateStartedText()
        }
        // The button is enabled whenever a tracker exists and takes the action colour only while
        // it runs.
        model.trackerButtonState.update(InvoicesState.ModeState(model.timeTracker != null, if (model.timeTracker?.state == TimeTrackerState.Running) R.attr.appActionsColor else R.attr.appColorBottomNavigation))
        model.pausedState.update(InvoicesState.VisibilityState(model.timeTracker?.state == TimeTrackerState.Paused))
        val trackerState = model.timeTracker?.state

        // Running shows a pause icon on the background colour, and paused, stopped or absent shows
        // play on the action colour.
        val pair: Pair<Int, Int> = if (trackerState == TimeTrackerState.Running) {
            (R.drawable.ic_pause to R.attr.appColorBackground)
        } else {
            (R.drawable.ic_play to R.attr.appActionsColor)
        }

        model.playPauseIcon.update(InvoicesState.CountState(pair.first, pair.second))
    }
}
