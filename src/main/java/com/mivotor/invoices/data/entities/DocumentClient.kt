/*
 * Carries a client's contact details as attached to one document and makes them Parcelable so they
 * can pass between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always change together.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

data class DocumentClient(
    val clientId: String,
    val docId: String,
    var billingAddress: Address? = null,
    var shippingAddress: Address? = null,
    var email: String? = null,
    var mobilePhone: String? = null,
    var name: String,
    var note: String? = null,
    var phone: String? = null
) : Parcelable {
    /**
     * Reads exactly the sequence writeToParcel produces; clientId, docId and name use !!, so a
     * null in those slots throws instead of building a client.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        billingAddress = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
        shippingAddress = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientId)
        parcel.writeString(docId)
        // A 1 or 0 flag comes before each address so the reader knows whether Address data
        // follows; with no billing address only a 0 is written, and the reader moves straight to
        // the shipping flag.
        if (billingAddress != null) {
            parcel.writeInt(1)
            billingAddress!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (shippingAddress != null) {
            parcel.writeInt(1)
            shippingAddress!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeString(mobilePhone)
        parcel.writeString(name)
        parcel.writeString(note)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentClient> {
        override fun createFromParcel(parcel: Parcel): DocumentClient {
            return DocumentClient(parcel)
        }

        override fun newArray(size: Int): Array<DocumentClient?> {
            return arrayOfNulls(size)
        }
    }
}
