/*
 * Holds a company profile and moves it through Android parcels with a hand-written Parcelable.
 * writeToParcel and Creator.createFromParcel must keep the same field order. The nullable address
 * and syncState each get an int flag (0 absent, 1 present) before their value. archived travels as
 * 1 or 0.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class Company(
	val id: String,
	var address: Address? = null,
	var businessName: String = "",
	var email: String? = null,
	var logo: String? = null,
	var mobilePhone: String? = null,
	var ownerName: String? = null,
	var phone: String? = null,
	var signature: String? = null,
	var taxId: String? = null,
	var terms: String? = null,
	var website: String? = null,
	var updatedAt: Long = System.currentTimeMillis(),
	var archived: Boolean = false,
	@Expose
	var syncState: Int? = 0,
	@Expose
	var syncError: String? = null,
) : Parcelable {

	/**
	 * A company counts as filled in only when businessName has text; no other field is checked.
	 */
	fun isNotEmpty(): Boolean {
		return businessName.isNotEmpty()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int,
	) {
		parcel.writeString(id)
		// The flag tells the reader whether Address data follows.
		parcel.writeInt(if (address == null) 0 else 1)
		// Writes the Address fields inline rather than as a nested parcelable, so the reader calls
		// Address.CREATOR directly.
		address?.writeToParcel(parcel, 0)
		parcel.writeString(businessName)
		parcel.writeString(email)
		parcel.writeString(logo)
		parcel.writeString(mobilePhone)
		parcel.writeString(ownerName)
		parcel.writeString(phone)
		parcel.writeString(signature)
		parcel.writeString(taxId)
		parcel.writeString(terms)
		parcel.writeString(website)
		parcel.writeLong(updatedAt)
		parcel.writeInt(if (archived) 1 else 0)
		// A zero flag means no int follows, so a null syncState reads back as null rather than 0.
		parcel.writeInt(if (syncState == null) 0 else 1)
		syncState?.let { parcel.writeInt(it) }
		parcel.writeString(syncError)
	}

	class Creator : Parcelable.Creator<Company> {
		override fun createFromParcel(parcel: Parcel): Company {
			// Constructor arguments are read positionally in write order, so any new field must
			// take the same place on both sides.
			return Company(
				parcel.readString()!!,
				parcel.readInt().let { if (it == 0) null else Address.CREATOR.createFromParcel(parcel) },
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readLong(),
				parcel.readInt().let { it != 0 },
				parcel.readInt().let { if (it == 0) null else parcel.readInt() },
				parcel.readString(),
			)
		}

		override fun newArray(size: Int): Array<Company?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Company> = Creator()
	}
}
