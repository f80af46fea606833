package app.timetracker

class DeleteTrackerCoroutine(
    private val viewModel: TimeTrackerViewModel
) : () -> Unit {
    /**
     * With no tracker loaded, nothing is deleted and the screen is not closed.
     */
    override fun invoke() {
        viewModel.timeTracker?.let { track ->
            viewModel.deleteTimeTracker.invoke(track)
            viewModel.events.pending(TimeTrackerState2.CloseClicked)
        }
    }

    /** The form the screen starts it in; [continuation] is not read. */
    constructor(viewModel: TimeTrackerViewModel, continuation: Any?) : this(viewModel)
}
