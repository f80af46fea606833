/*
 * Holds a currency's code and symbol, which can be serialized with kotlinx and written to an
 * Android Parcel as two strings.
 */
package saldo.utils.entities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Currency(
    val code: String,
    val symbol: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(symbol)
    }

    class Creator : Parcelable.Creator<Currency> {
        /**
         * Reads code and then symbol, in the order writeToParcel wrote them; the !! makes a null
         * string read from the parcel throw NullPointerException rather than build a Currency.
         */
        override fun createFromParcel(parcel: Parcel): Currency = Currency(
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<Currency?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
