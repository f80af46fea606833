/*
 * Holds an invoice's display settings (currency, an integer currency format, amount format and an
 * opened flag) and makes them Parcelable so Android can pass them between components.
 * writeToParcel writes the four fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must change together. CREATOR is the entry point the
 * platform uses to rebuild instances.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency

data class InvoiceSettings(
    var currency: Currency,
    var currencyFormat: Int,
    var amountFormat: AmountFormat,
    var invoiceOpened: Boolean
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. The !! throws if a parcelable field
     * was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(InvoiceSettings::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readParcelable(InvoiceSettings::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(currency, flags)
        parcel.writeInt(currencyFormat)
        parcel.writeParcelable(amountFormat, flags)
        // The Boolean is stored as 1 or 0 and decoded by comparing against zero.
        parcel.writeInt(if (invoiceOpened) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceSettings> {

        override fun createFromParcel(parcel: Parcel): InvoiceSettings {
            return InvoiceSettings(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceSettings?> {
            return arrayOfNulls(size)
        }
    }
}
