package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Bean holding address information.
 *
 * @property addressLine1 line 1.
 * @property addressLine2 line 2.
 * @property city city.
 * @property country country.
 * @property postalCode postal code.
 * @property state state.
 */
data class Address(
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var city: String? = null,
    var country: String? = null,
    var postalCode: String? = null,
    var state: String? = null
) : Parcelable {
	companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
	        override fun createFromParcel(p: Parcel) = Address(
				addressLine1 = p.readString(),
				addressLine2 = p.readString(),
				city = p.readString(),
				country = p.readString(),
				postalCode = p.readString(),
				state = p.readString(),
			)

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }

    /**
     * Checks if address is not empty (= any property is not empty).
     *
     * @return `true` when address is not empty, otherwise `false`.
     */
    val isNotEmpty get() = listOf(
        addressLine1,
        addressLine2,
        city,
        country,
        postalCode,
        state
    ).any { !it.isNullOrEmpty() }

    /**
     * Each non-null field gets its own line with a trailing newline. With only city "Paris" set,
     * this gives "Paris\n". An empty string still adds a blank line, whereas isNotEmpty treats it
     * as empty.
     */
    override fun toString(): String = buildString {
        append(addressLine1?.let { "$it\n" } ?: "")
        append(addressLine2?.let { "$it\n" } ?: "")
        append(city?.let { "$it\n" } ?: "")
        append(country?.let { "$it\n" } ?: "")
        append(postalCode?.let { "$it\n" } ?: "")
        append(state?.let { "$it\n" } ?: "")
    }

    override fun describeContents(): Int = 0

    /**
     * Order must match the six readString calls in createFromParcel; null fields round-trip as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(postalCode)
        parcel.writeString(state)
    }
}
