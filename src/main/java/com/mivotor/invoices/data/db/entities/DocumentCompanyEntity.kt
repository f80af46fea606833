/*
 * Stores a per-document copy of a company's contact, tax and address details in document_company,
 * linked to both the document row and the company row. Deleting either parent row deletes these
 * copies through the cascading foreign keys. The document_id and company_id columns are indexed to
 * serve those lookups.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.CommonDoc
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Address

/**
 * Both keys cascade on delete, while NO_ACTION on update means a changed parent key is not carried
 * into these rows.
 */
@Entity(
    tableName = "document_company",
    foreignKeys = [ForeignKey(entity = CommonDoc::class, parentColumns = arrayOf("document_id"), childColumns = arrayOf("document_id"), onUpdate = ForeignKey.NO_ACTION, onDelete = ForeignKey.CASCADE), ForeignKey(entity =
        Company::class, parentColumns = arrayOf("companyId"), childColumns = arrayOf("company_id"), onUpdate = ForeignKey.NO_ACTION, onDelete = ForeignKey.CASCADE)], indices = [Index("document_id"),
        Index("company_id")],
)
/**
 * A pk of 0 lets Room assign a new key on insert. Address fields become columns prefixed address_,
 * and address reads back as null when all of those columns are null.
 */
class DocumentCompanyEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "pk")
    var pk: Long = 0,
    @ColumnInfo(name = "document_id")
    val docId: String,
    @ColumnInfo(name = "company_id")
    val companyId: String,

    @Embedded(prefix = "address_")
    val address: Address?,

    @ColumnInfo(name = "business_name")
    var businessName: String,

    @ColumnInfo(name = "email")
    var email: String? = null,

    @ColumnInfo(name = "logo")
    var logo: String? = null,

    @ColumnInfo(name = "mobile_phone")
    var mobilePhone: String? = null,

    @ColumnInfo(name = "owner_name")
    var ownerName: String? = null,

    @ColumnInfo(name = "phone")
    var phone: String? = null,

    @ColumnInfo(name = "tax_id")
    var taxId: String? = null,

    @ColumnInfo(name = "terms")
    var terms: String? = null,

    @ColumnInfo(name = "website")
    var website: String? = null
)
