/*
 * Models a client with contact details, optional addresses and sync status, and parcels it field
 * by field. The defaults give each new client a fresh id and the current time as its update stamp.
 * Each nullable address and syncState is written behind a 1/0 presence flag, so writeToParcel and
 * createFromParcel must keep the same order and flags.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import app.ui.flow.IdGenerator

data class Client(
    var id: String = IdGenerator.newId(),
    var billingAddress: Address? = null,
    var shippingAddress: Address? = null,
    var email: String?,
    var mobilePhone: String? = null,
    var name: String,
    var note: String? = null,
    var phone: String? = null,
    var updatedAt: Long = System.currentTimeMillis(),
    var archived: Boolean = false,
    @Expose var syncState: Int? = 0,
    @Expose var syncError: String? = null,
    @Expose var fromContactBook: Boolean = false
) : Parcelable {

    /**
     * Joins name, email and phone with underscores, and nulls become the text null. For example,
     * name Ann, a null email and phone 5 give Ann_null_5.
     */
    val uniqueHash: String
            get() = "${name}_${email}_${phone}"

    override fun toString() = name

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.run {
            // Writes flag 1 followed by the address's own fields, or only flag 0. The reader
            // checks this flag before it calls Address.CREATOR.
            billingAddress?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
        parcel.run {
            shippingAddress?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeString(mobilePhone)
        parcel.writeString(name)
        parcel.writeString(note)
        parcel.writeString(phone)
        parcel.writeLong(updatedAt)
        parcel.writeInt(if (archived) 1 else 0)

        // A null syncState writes only 0 and reads back as null. A value of 0 writes 1 and then 0,
        // so it reads back as 0, not null.
        parcel.run {
            syncState?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: writeInt(0)
        }
        parcel.writeString(syncError)
        parcel.writeInt(if (fromContactBook) 1 else 0)
    }

    /**
     * Naming the companion CREATOR gives Client the static CREATOR field that Parcel looks for
     * when it recreates the object.
     */
    companion object CREATOR : Parcelable.Creator<Client> {
        override fun createFromParcel(parcel: Parcel): Client {
            // The arguments follow the write order. id and name are unwrapped with !!, so a null
            // in either slot throws a NullPointerException.
            return Client(
                parcel.readString()!!,
                parcel.readInt().run {
                    if (this != 0)
                        Address.CREATOR.createFromParcel(parcel) else null
                },
                parcel.readInt().run {
                    if (this != 0)
                        Address.CREATOR.createFromParcel(parcel) else null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt().run {
                    if (this != 0)
                        parcel.readInt() else null
                },
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Client?> {
            return arrayOfNulls(size)
        }
    }
}
