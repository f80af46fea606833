/*
 * Connects the time tracker repository to a database dao, converting between stored rows or
 * entities and TimeTracker objects through TimeTrackerMapper.
 */
package app.repository2

import app.repository.TimeTrackerRepository
import app.ui.flow.TimeTrackerMapper
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.TimeTrackerEmbedded
import com.mivotor.invoices.data.entities.TimeTracker
import io.reactivex.Flowable
import io.reactivex.functions.Function

class TimeTrackerRepositoryImpl(database: Database) : TimeTrackerRepository {

    private val timeTrackerDao = database.syncDao()

    override fun getTimeTrackers(): Flowable<List<TimeTracker>> {
        // Each list the dao emits is converted whole by TimeTrackerListMapper, so subscribers get
        // a new TimeTracker list on every emission.
        return timeTrackerDao.observeTimers().map(TimeTrackerListMapper)
    }

    override fun getTimeTracker(): TimeTracker? {
        val embedded = timeTrackerDao.getRunningTimer()
        // Returns null when the dao reports no running timer.
        return if (embedded != null) TimeTrackerMapper.toTimeTracker(embedded) else null
    }

    override fun saveTimeTracker(timeTracker: TimeTracker) {
        timeTrackerDao.insertEntry(TimeTrackerMapper.toEntity(timeTracker))
    }

    override fun deleteTimeTracker(timeTracker: TimeTracker) {
        timeTrackerDao.updateEntry(TimeTrackerMapper.toEntity(timeTracker))
    }

    /**
     * A single shared object, so the same mapping function instance is reused for every emission.
     */
    private object TimeTrackerListMapper : Function<List<TimeTrackerEmbedded>, List<TimeTracker>> {
        override fun apply(input: List<TimeTrackerEmbedded>): List<TimeTracker> {
            return input.map { TimeTrackerMapper.toTimeTracker(it) }
        }
    }
}
