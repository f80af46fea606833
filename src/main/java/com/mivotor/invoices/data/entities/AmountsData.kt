/*
 * Holds a set of money figures, mostly as preformatted strings plus a numeric balance due, and
 * carries them through Android's Parcel. writeToParcel and CREATOR.createFromParcel must handle
 * the twelve fields in the same order, or values land in the wrong fields.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

data class AmountsData(

    val currencySymbol: String = "",

    val balanceDue: Double = 0.0,

//-----------------------------
    val subtotal: String = "",

    val isTaxInItems: Boolean = false,

    val discount: String = "",

    val tax: String = "",

    val discountInItems: String? = null,

    val taxInItems: String? = null,

    val shipping: String = "",
//----------------------------

    val total: String = "",

    val paid: String? = null,

    val balanceDueFormatted: String? = null
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AmountsData> = object : Parcelable.Creator<AmountsData> {
            // Reads the fields in exactly the order writeToParcel writes them. The non-null
            // strings are unwrapped with !!, so a null in any of those slots throws a
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel): AmountsData {
                return AmountsData(
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an empty array of the requested size, with every slot null.
            override fun newArray(size: Int): Array<AmountsData?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(currencySymbol)
            writeDouble(balanceDue)
            writeString(subtotal)
            // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
            writeInt(if (isTaxInItems) 1 else 0)
            writeString(discount)
            writeString(tax)
            // These four nullable strings are written as they are, so a null reads back as null.
            writeString(discountInItems)
            writeString(taxInItems)
            writeString(shipping)
            writeString(total)
            writeString(paid)
            writeString(balanceDueFormatted)
        }
    }


}
