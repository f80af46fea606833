/*
 * Holds a company's profile as attached to one document and makes it Parcelable. writeToParcel
 * writes companyId, docId, a flagged optional address and then nine strings; the Parcel
 * constructor used by CREATOR reads them in that same order, so adding or reordering a field means
 * editing both.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable

data class DocumentCompany(
    val companyId: String,
    val docId: String,
    var address: Address? = null,
    var businessName: String,
    var email: String? = null,
    var logo: String? = null,
    var mobilePhone: String? = null,
    var ownerName: String? = null,
    var phone: String? = null,
    var taxId: String? = null,
    var terms: String? = null,
    var website: String? = null
) : Parcelable {
    /**
     * Only companyId, docId and businessName are forced non-null with !!, which throws on a null
     * read; the other strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        address = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyId)
        parcel.writeString(docId)
        // The int flag tells the constructor whether Address data follows, so a missing address
        // takes up only the 0 and the business name is read next.
        if (address != null) {
            parcel.writeInt(1)
            address!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(businessName)
        parcel.writeString(email)
        parcel.writeString(logo)
        parcel.writeString(mobilePhone)
        parcel.writeString(ownerName)
        parcel.writeString(phone)
        parcel.writeString(taxId)
        parcel.writeString(terms)
        parcel.writeString(website)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of the requested size with every slot null, which the platform
     * then fills.
     */
    companion object CREATOR : Parcelable.Creator<DocumentCompany> {
        override fun createFromParcel(parcel: Parcel): DocumentCompany {
            return DocumentCompany(parcel)
        }

        override fun newArray(size: Int): Array<DocumentCompany?> {
            return arrayOfNulls(size)
        }
    }
}
