/*
 * Stores time tracker state in time_tracker: its start time, recorded pauses, state and an
 * optional linked item id, which is indexed for lookup by item.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.TimeTrackerState

@Entity(
    tableName = "time_tracker",
    indices = [Index("itemId")],
)
/**
 * pauses and state can only be stored through Room type converters.
 */
class TimeTrackerEntity(
    @PrimaryKey
    @ColumnInfo(name = "start_time")
    val startTime: Long?,
    @ColumnInfo(name = "pauses")
    val pauses: List<TrackerPause>,
    @ColumnInfo(name = "itemId")
    val itemId: String?,
    @ColumnInfo(name = "state")
    val state: TimeTrackerState = TimeTrackerState.New,
)
