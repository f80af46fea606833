/*
 * Holds a document's shipping details: an optional address, a tracking number and a Money amount
 * that defaults to zero. It is parcelled with a presence flag ahead of the address.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import saldo.utils.entities.Money

data class Shipping(
    var address: Address? = null,
    var trackNumber: String? = null,
    var amount: Money = Money.ZERO
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // presence flag followed by the address, or a single 0 when absent
        address?.let {
            writeInt(1)
            // The address writes its own fields inline, and createFromParcel reads them back
            // through Address.CREATOR at the same point.
            it.writeToParcel(dest, 0)
        } ?: writeInt(0)
        writeString(trackNumber)
        writeParcelable(amount, flags)
        Unit
    }

    /**
     * With no address details but a nonzero amount this still returns true; a null address with a
     * zero amount returns false.
     */
    fun isNotEmpty() = hasDetails() || amount != Money.ZERO

    fun hasDetails() = address?.isNotEmpty ?: false

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shipping>{
            override fun createFromParcel(parcel: Parcel) = Shipping(
                address = parcel.readInt().takeIf { it != 0 }
                    ?.let   { Address.CREATOR.createFromParcel(parcel) },
                trackNumber = parcel.readString(),
                amount      = parcel.readParcelable(Shipping::class.java.classLoader)!!
            )
            override fun newArray(size: Int) = arrayOfNulls<Shipping>(size)
        }
    }
}
