/*
 * Pairs an integration type with its state and passes both through a parcel as their enum names.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

data class Integration(
    val type: IntegrationType,
    val state: IntegrationState
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(state.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Integration> {
        override fun createFromParcel(parcel: Parcel): Integration {
            // Reads type and then state, the order writeToParcel wrote them. A name that matches
            // no constant of the enum makes enumValueOf throw.
            return Integration(
                enumValueOf<IntegrationType>(parcel.readString()!!),
                enumValueOf<IntegrationState>(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<Integration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Integration> = Creator()
    }
}
