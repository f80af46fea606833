package timetracking

import app.repository.TimeTrackerRepository
import com.mivotor.invoices.data.entities.TimeTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimeTrackerSaver(timeTrackerRepository: TimeTrackerRepository) {
    val repository = timeTrackerRepository

    suspend operator fun invoke(tracker: TimeTracker) {
        // Stores the tracker on Dispatchers.IO, so callers may suspend here from the main thread.
        withContext(Dispatchers.IO) {
            repository.saveTimeTracker(tracker)
        }
    }
}
