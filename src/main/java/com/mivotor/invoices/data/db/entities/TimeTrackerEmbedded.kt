/*
 * Joins tracker and item columns without prefixes, so their names must not clash.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.Embedded

data class TimeTrackerEmbedded(
    @Embedded
    var timeTrackerEntity: TimeTrackerEntity,

    @Embedded
    var item: ItemEntity?,
)
