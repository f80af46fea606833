/*
 * Holds the two characters used as decimal and group separators for amounts, and carries them
 * across an Android Parcel.
 */
package saldo.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class AmountFormat(
    val decimal: Char,
    val group: Char,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Each Char is stored as its Int code and restored with toChar, decimal first and then
        // group, to match the read order in createFromParcel.
        writeInt(decimal.code)
        writeInt(group.code)
    }

    class Creator : Parcelable.Creator<AmountFormat> {
        override fun createFromParcel(parcel: Parcel): AmountFormat = AmountFormat(
            parcel.readInt().toChar(),
            parcel.readInt().toChar(),
        )

        override fun newArray(size: Int): Array<AmountFormat?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
