package app.timetracker

import java.util.TimerTask

/** Each tick shows the tracker's duration again. */
class TimerUpdateTask(private val viewModel: TimeTrackerViewModel) : TimerTask() {
    override fun run() {
        viewModel.updateDuration()
    }
}
