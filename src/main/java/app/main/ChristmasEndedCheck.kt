package app.main

import app.christmas.ChristmasDateSource
import org.joda.time.LocalDateTime

/**
 * Unless the result is `true`, posts [SearchState.ChristmasState] depending on the
 * configured Christmas end date.
 */
class ChristmasEndedCheck(private val viewModel: MainViewModel) : JobCompleteCallback {
    override fun invoke(resident: Boolean?, t: Throwable?) {
        // A null result counts as not true, so a failed job still runs the date check.
        if (resident != true) {
            val christmasEnd = (viewModel.reportTypesUseCase.source as ChristmasDateSource).getEndDate()
            // The state is posted only when isAfter returns false for now and christmasEnd.
            if (!LocalDateTime().isAfter(christmasEnd)) {
                viewModel.actions.postValue(NavEvent.ChristmasState)
            }
        }
    }
}
