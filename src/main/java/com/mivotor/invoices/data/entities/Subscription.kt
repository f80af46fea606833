/*
 * Carries a subscription's active flag, platform, reason and expiry timestamp between components
 * as a Parcelable; active defaults to false and expiredAt to 0.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

data class Subscription(
    val active: Boolean = false,
    val platform: String?,
    val reason: String?,
    val expiredAt: Long = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The boolean is stored as 1 or 0, and the four fields are written in the same order that
     * createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(if(active) 1 else 0)
        writeString(platform)
        writeString(reason)
        writeLong(expiredAt)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Subscription>{
            override fun createFromParcel(parcel: Parcel) = Subscription(
                active    = parcel.readInt() != 0,
                platform  = parcel.readString(),
                reason    = parcel.readString(),
                expiredAt = parcel.readLong()
            )
            override fun newArray(size: Int) = arrayOfNulls<Subscription>(size)
        }
    }
}
