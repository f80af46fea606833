/*
 * Stores payment options in payment_options as a type and a string payload with an optional name.
 * Each row also carries the same update time, archived and sync fields as items.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "payment_options",
)
/**
 * id is not generated and must be supplied by the caller.
 */
class PaymentOptionsEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String,

    @ColumnInfo(name = "name")
    val name: String? = null,

    @ColumnInfo(name = "payload")
    val payload: String,

    @ColumnInfo(name = "type")
    val type: String,

    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = System.currentTimeMillis(),

    @ColumnInfo(name = "archived")
    var archived: Boolean = false,

    @ColumnInfo(name = "sync_state")
    var syncState: Int? = 0,

    @ColumnInfo(name = "sync_error")
    var syncError: String? = null,
)
