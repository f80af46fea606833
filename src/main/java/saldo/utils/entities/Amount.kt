/*
 * Holds a Money value together with its Currency. It can be serialized with kotlinx, where the
 * value goes through MoneySerializer, and it travels in an Android Parcel by handing each part to
 * that part's own parcel methods.
 */
package saldo.utils.entities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import saldo.utils.entities.serializers.MoneySerializer

@Serializable
data class Amount(
    @Serializable(with = MoneySerializer::class)
    var value: Money,
    var currency: Currency,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Writes value before currency, and createFromParcel reads them back in that same order,
        // so changing the order on only one side corrupts both fields.
        value.writeToParcel(dest, 0)
        currency.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<Amount> {
        override fun createFromParcel(parcel: Parcel): Amount = Amount(
            Money.CREATOR.createFromParcel(parcel),
            Currency.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<Amount?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
