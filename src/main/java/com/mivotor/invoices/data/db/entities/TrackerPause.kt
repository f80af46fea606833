/*
 * Parcelable pause interval whose end defaults to null until set.
 */
package com.mivotor.invoices.data.db.entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrackerPause(
    var startPause: Long,
    var endPause: Long? = null,
) : Parcelable
