/*
 * A row of table company, keyed by a String id that the caller supplies. Unlike ClientEntity,
 * address, updatedAt, archived and syncState are val, so changing them means building a new
 * instance. Without @ColumnInfo, taxId keeps its property name as its column name.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.Address

@Entity(tableName = "company")
class CompanyEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "address")
    val address: Address?,
    @ColumnInfo(name = "business_name")
    var businessName: String,
    var email: String? = null,
    var logo: String? = null,
    @ColumnInfo(name = "mobile_phone")
    var mobilePhone: String? = null,
    @ColumnInfo(name = "owner_name")
    var ownerName: String? = null,
    var phone: String? = null,
    var signature: String? = null,
    var taxId: String? = null,
    var terms: String? = null,
    var website: String? = null,
    @ColumnInfo(name = "updated_at")
    val updatedAt: Long = System.currentTimeMillis(),
    val archived: Boolean = false,
    @ColumnInfo(name = "sync_state")
    val syncState: Int? = 0,
    @ColumnInfo(name = "sync_error")
    var syncError: String? = null

)
