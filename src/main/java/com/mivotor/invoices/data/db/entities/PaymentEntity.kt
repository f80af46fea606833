/*
 * Stores payments recorded against an invoice in the payments table, with amount, type, and
 * creation and update times.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import saldo.utils.entities.Money

@Entity(
    tableName = "payments",
    indices = [Index("invoiceId")],
)
/**
 * invoiceId is indexed but has no foreign key, so the database neither checks nor cascades it. id
 * is not generated and must be supplied by the caller.
 */
class PaymentEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "invoiceId")
    val invoiceId: String,
    @ColumnInfo(name = "amount")
    var amount: Money = Money(0L),
    @ColumnInfo(name = "type")
    var type: String,
    @ColumnInfo(name = "createdAt")
    var createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = System.currentTimeMillis(),
)
