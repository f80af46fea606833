/*
 * A row of table client, keyed by a String id that the caller supplies. updatedAt defaults to the
 * time the object is constructed, in milliseconds, not the insert time; archived defaults to false
 * and sync_state to 0.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.Address

@Entity(tableName = "client")
class ClientEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "billing_address")
    var billingAddress: Address?,
    @ColumnInfo(name = "shipping_address")
    var shippingAddress: Address?,
    var email: String?,
    @ColumnInfo(name = "mobile_phone")
    var mobilePhone: String? = null,
    var name: String,
    var note: String? = null,
    var phone: String? = null,
    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = System.currentTimeMillis(),
    var archived: Boolean = false,
    @ColumnInfo(name = "sync_state")
    var syncState: Int? = 0,
    @ColumnInfo(name = "sync_error")
    var syncError: String? = null
)
