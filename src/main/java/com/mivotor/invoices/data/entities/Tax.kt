/*
 * Holds an optional tax name and a rate, and writes them to and reads them back from an Android
 * Parcel in the same order.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

data class Tax(
    var name: String? = null,
    var rate: Double = 0.0
) : Parcelable {

    // Resets the rate; the name is kept
    fun clear() {
        this.rate = 0.0
    }

    /**
     * True when the name has any character, spaces included, or the rate is non-zero; a zero rate
     * with a null or empty name counts as empty.
     */
    val isNotEmpty: Boolean
        get() = name?.length ?: 0 > 0 || rate != 0.0

    /**
     * Unlike isNotEmpty, this ignores the name entirely.
     */
    val isNotZero: Boolean
        get() = rate != 0.0

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tax> {
        override fun createFromParcel(parcel: Parcel): Tax {
            return Tax(parcel)
        }

        override fun newArray(size: Int): Array<Tax?> {
            return arrayOfNulls(size)
        }
    }
}
