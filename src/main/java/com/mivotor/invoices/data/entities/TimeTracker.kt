/*
 * Holds a time-tracking session and flattens it into a Parcel. The session has an optional start
 * time, a list of pauses, an optional item and a state. writeToParcel and the private parcel
 * constructor must agree field for field. Each nullable value is preceded by an int flag, and the
 * pause list is preceded by its size.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.mivotor.invoices.data.db.entities.TrackerPause
import kotlinx.parcelize.parcelableCreator

data class TimeTracker(
    var startTime: Long? = null,
    val pauses: MutableList<TrackerPause> = mutableListOf(),
    var item: Item? = null,
    var state: TimeTrackerState = TimeTrackerState.New
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        mutableListOf<TrackerPause>().also { list -> repeat(parcel.readInt()) { list.add(parcelableCreator<TrackerPause>().createFromParcel(parcel)) } },
        if (parcel.readInt() != 0) Item.CREATOR.createFromParcel(parcel) else null,
        TimeTrackerState.valueOf(parcel.readString()!!)
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 followed by the long when a start time exists, otherwise only 0, so the reader
        // knows whether a long follows.
        startTime?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: run { parcel.writeInt(0) }
        parcel.writeInt(pauses.size)
        pauses.forEach { it.writeToParcel(parcel, 0) }
        item?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: run { parcel.writeInt(0) }
        // The state is stored as its enum name; valueOf on the reading side throws if the name is
        // not a TimeTrackerState constant.
        parcel.writeString(state.name)
    }

    companion object CREATOR : Parcelable.Creator<TimeTracker> {
        override fun createFromParcel(parcel: Parcel) = TimeTracker(parcel)

        override fun newArray(size: Int): Array<TimeTracker?> {
            return arrayOfNulls(size)
        }
    }
}
