/*
 * Stores a discount as either an amount or a percentage, selected by type, and parcels it.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import saldo.utils.entities.Money

data class Discount(
    var amount: Money = Money(0),
    var percentage: Double = 0.0,
    var type: DiscountType = DiscountType.Percentage
) : Parcelable {

    /**
     * Resets both values but keeps type, so the chosen mode survives a clear.
     */
    fun clear() {
        amount = Money(0)
        percentage = 0.0
    }

    /**
     * True if either value is nonzero, whatever type says; for example, type Amount with
     * percentage 5.0 still counts.
     */
    fun isNotZero(): Boolean {
        return amount.cents != 0L || percentage != 0.0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(amount, flags)
        parcel.writeDouble(percentage)
        // Type is written as its enum name, so renaming a constant makes valueOf throw when
        // reading.
        parcel.writeString(type.name)
    }

    class Creator : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            return Discount(
                parcel.readParcelable<Money>(Discount::class.java.classLoader)!!,
                parcel.readDouble(),
                DiscountType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Discount> = Creator()
    }
}
