/*
 * Stores reusable items in the items table, keyed by name, with price, tax settings, an archived
 * flag and sync state and error fields.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.Tax
import saldo.utils.entities.Money

@Entity(
    tableName = "items",
)
/**
 * Name is the primary key, so two items cannot share a name. updatedAt defaults to construction
 * time, not insert time.
 */
class ItemEntity(
    @PrimaryKey
    @ColumnInfo(name = "name")
    var name: String,

    @ColumnInfo(name = "price")
    var price: Money = Money(0L),

    @ColumnInfo(name = "isTaxable")
    var isTaxable: Boolean,

    @ColumnInfo(name = "tax")
    var tax: Tax? = null,

    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = System.currentTimeMillis(),

    @ColumnInfo(name = "archived")
    var archived: Boolean = false,

    @ColumnInfo(name = "sync_state")
    var syncState: Int? = 0,

    @ColumnInfo(name = "sync_error")
    var syncError: String? = null,
)
