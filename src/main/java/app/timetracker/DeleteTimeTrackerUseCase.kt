package app.timetracker

import app.repository.TimeTrackerRepository
import com.mivotor.invoices.data.entities.TimeTracker

/**
 * Removes the stored tracker: after its invoice is made, or when the user discards it. Runs on
 * the caller's thread, which must not be the main one (Room refuses it).
 */
class DeleteTimeTrackerUseCase(private val timeTrackerRepository: TimeTrackerRepository) {

    operator fun invoke(tracker: TimeTracker) = timeTrackerRepository.deleteTimeTracker(tracker)
}
