/*
 * Ties a photo id to its owning document id and a content Uri, and passes them between components
 * as a Parcelable with value equality over all three fields.
 */
package com.mivotor.invoices.data.entities

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class Photo(
    var id:    String,
    var docId: String,
    var uri:   Uri
) : Parcelable {

    override fun describeContents() = 0


    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(docId)
        // The Uri is written as a nested Parcelable and read back at the same position using this
        // class's class loader.
        writeParcelable(uri, flags)
    }

    override fun equals(other: Any?): Boolean {
        return if(other is Photo) {
            id    == other.id &&
            docId == other.docId &&
            uri   == other.uri
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + docId.hashCode()
        result = 31 * result + uri.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel) = Photo(
                id    = parcel.readString()!!,
                docId = parcel.readString()!!,
                uri   = parcel.readParcelable(Photo::class.java.classLoader)!!
            )
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }

}


/**
 * Builds a new Photo from the same field values, so the result equals the original, but
 * reassigning a field on one later does not change the other.
 */
fun Photo.clone() = Photo(id, docId, uri)
