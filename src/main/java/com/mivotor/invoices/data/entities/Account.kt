/*
 * Serializes the account to a Parcel by hand: writeToParcel writes the timestamp, user,
 * subscription, then the integration count and each integration, and CREATOR must read them back
 * in that same order.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Bean holding user account information.
 *
 * @property lastUpdate last update time.
 * @property user user information.
 * @property subscription subscription information.
 * @property integrations external integrations.
 */
data class Account(
    val lastUpdate: Long,
    val user: User,
    val subscription: Subscription,
    var integrations: Set<Integration> = emptySet(),
) : Parcelable {
	companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = object : Parcelable.Creator<Account> {
	        override fun createFromParcel(parcel: Parcel) = Account(
				lastUpdate = parcel.readLong(),
				user = User.CREATOR.createFromParcel(parcel),
				subscription = Subscription.CREATOR.createFromParcel(parcel),
				integrations = parcel.readInt().let { size ->
					LinkedHashSet<Integration>(size).apply {
						// The count read just before sets both the set's initial capacity and how
						// many integrations to read, and the LinkedHashSet keeps them in parcel
						// order.
						repeat(size) { Integration.CREATOR.createFromParcel(parcel).let(::add) }
					}
				}
        	)

            override fun newArray(size: Int): Array<Account?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(lastUpdate)
		user.writeToParcel(parcel, 0)
		subscription.writeToParcel(parcel, 0)
		parcel.writeInt(integrations.size)
	    integrations.forEach { it.writeToParcel(parcel, 0) }
    }
}
