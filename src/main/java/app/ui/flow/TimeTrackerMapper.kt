package app.ui.flow

import com.mivotor.invoices.data.db.entities.TimeTrackerEmbedded
import com.mivotor.invoices.data.db.entities.TimeTrackerEntity
import com.mivotor.invoices.data.entities.TimeTracker

/**
 * Maps the stored time tracker row (with its joined item) to the domain TimeTracker and back.
 * The item is kept on the row by its name, the key of the items table.
 */
object TimeTrackerMapper {
    fun toTimeTracker(embedded: TimeTrackerEmbedded): TimeTracker = TimeTracker(
        startTime = embedded.timeTrackerEntity.startTime,
        pauses = embedded.timeTrackerEntity.pauses.toMutableList(),
        item = embedded.item?.toItem(),
        state = embedded.timeTrackerEntity.state,
    )

    fun toEntity(timeTracker: TimeTracker): TimeTrackerEntity = TimeTrackerEntity(
        startTime = timeTracker.startTime,
        pauses = timeTracker.pauses,
        itemId = timeTracker.item?.name,
        state = timeTracker.state,
    )
}
