/*
 * Stores the lines of a document in document_lines. Each line holds its name, quantity, and its
 * price, subtotal, tax amount and total as Money, plus an optional tax, an optional discount and
 * its position. Lines are removed with their parent document through the cascading foreign key on
 * document_id.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.CommonDoc
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.Tax
import saldo.utils.entities.Money

/**
 * The index on document_id backs the foreign key and per-document lookups.
 */
@Entity(
    tableName = "document_lines", foreignKeys = [ForeignKey(
        entity = CommonDoc::class,
        parentColumns = arrayOf("document_id"),
        childColumns = arrayOf("document_id"),
        onUpdate = ForeignKey.NO_ACTION,
        onDelete = ForeignKey.CASCADE
    )], indices = [Index("document_id")]
)
/**
 * Money and Tax columns can only be stored through Room type converters. order is an SQL keyword,
 * so handwritten queries must quote it.
 */
class DocumentItemEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "pk") var pk: Long = 0,

    @ColumnInfo(name = "itemName") var itemName: String,

    @ColumnInfo(name = "document_id") var docId: String,

    @ColumnInfo(name = "total") var total: Money = Money(0L),

    @ColumnInfo(name = "subtotal") var subtotal: Money = Money(0L),

    @ColumnInfo(name = "tax_amount") var taxAmount: Money = Money(0L),

    @ColumnInfo(name = "price") var price: Money = Money(0L),

    @ColumnInfo(name = "qty") var qty: Double,

    @ColumnInfo(name = "isTaxable") var isTaxable: Boolean,

    @ColumnInfo(name = "tax") var tax: Tax? = null,

    @Embedded(prefix = "discount_") var discount: Discount? = null,

    @ColumnInfo(name = "order") var order: Int,
)
