/*
 * Represents a line item with a price, an optional tax, an archive flag and sync bookkeeping, and
 * makes it Parcelable. Each nullable field except syncError is written with a 1/0 presence marker
 * before its value, so the reader knows whether the value follows. The Parcel constructor mirrors
 * writeToParcel step by step. duplicate produces a copy for independent editing.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

import saldo.utils.entities.Money

data class Item(
    var name: String = "",
    var price: Money = Money(0L),
    var isTaxable: Boolean = false,
    var tax: Tax? = null,
    var updatedAt: Long = System.currentTimeMillis(),
    var archived: Boolean = false,

    @Expose
    var syncState: Int? = 0,
    @Expose
    var syncError: String? = null

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(Item::class.java.classLoader)!!,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) Tax.CREATOR.createFromParcel(parcel) else null,
        parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    /**
     * Copies price and tax explicitly so the duplicate does not share those objects with the
     * original. A null tax becomes a default Tax(), so the result never has a null tax.
     */
    fun duplicate(): Item {
        return this.copy(
            price = this.price.copy(),
            tax = this.tax?.copy() ?: Tax()
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(price, flags)
        parcel.writeInt(if (isTaxable) 1 else 0)
        // Tax's own fields are written inline rather than through writeParcelable, which is why
        // the constructor reads them with Tax.CREATOR.createFromParcel.
        if (tax != null) {
            parcel.writeInt(1)
            tax!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(updatedAt)
        parcel.writeInt(if (archived) 1 else 0)
        // A syncState of 2 is written as 1 followed by 2, while null is written as a single 0 and
        // reads back as null.
        if (syncState != null) {
            parcel.writeInt(1)
            parcel.writeInt(syncState!!)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null directly, so syncError needs no presence marker.
        parcel.writeString(syncError)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item> {

        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }
    }
}
