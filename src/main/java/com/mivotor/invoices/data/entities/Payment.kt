/*
 * Records one payment with an id, a Money amount, a type string and creation and update
 * timestamps, and makes it Parcelable. Both timestamps default to the construction time.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

import saldo.utils.entities.Money

data class Payment(
    var id: String,
    var amount: Money = Money(0L),
    var type: String,
    var createdAt : Long = System.currentTimeMillis(),
    var updatedAt : Long = System.currentTimeMillis()
): Parcelable {

    /**
     * id and type are read with !!, so a parcel that holds a null string in either field throws
     * here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(Payment::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(amount, flags)
        parcel.writeString(type)
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Payment> {

        override fun createFromParcel(parcel: Parcel): Payment {
            return Payment(parcel)
        }

        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }
}
