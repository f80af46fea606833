/*
 * A per-document copy of a client's fields in table document_client, linked by client_id without
 * any declared foreign key. The unique doc_id index allows one row per document, and a pk of 0
 * lets SQLite assign the key.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.Address

@Entity(
    tableName = "document_client",
    indices = [Index(value = ["doc_id"], unique = true)]
)
class DocumentClientEntity(
    @ColumnInfo(name = "pk")
    @PrimaryKey(autoGenerate = true)
    var pk: Long = 0,
    @ColumnInfo(name = "client_id")
    val clientId: String,
    @ColumnInfo(name = "doc_id")
    val docId: String,
    @ColumnInfo(name = "billing_address")
    var billingAddress: Address?,
    @ColumnInfo(name = "shipping_address")
    var shippingAddress: Address?,
    var email: String?,
    @ColumnInfo(name = "mobile_phone")
    var mobilePhone: String? = null,
    var name: String,
    var note: String? = null,
    var phone: String? = null
)
