package com.mivotor.invoices.data.db.entities.invoice

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import saldo.utils.entities.Money

/**
 * A row of the `invoices` table; the columns are those Database_Impl creates, in its order.
 * Money is held in cents, dates in milliseconds.
 */
@Entity(tableName = "invoices")
class InvoiceEntity(
    @PrimaryKey val id: String,
    var currencyCode: String,
    var currencySymbol: String,
    var discountAmount: Money = Money.ZERO,
    var discountInput: String? = null,
    var discountPercentage: Double = 0.0,
    var dueDate: Long? = null,
    var dueType: DueType,
    var taxType: TaxType,
    var isPartialPaymentsAllowed: Boolean,
    var issueDate: Long,
    var note: String? = null,
    var number: String,
    var paymentInstructions: String? = null,
    var signature: String? = null,
    var paidState: String = Invoice.STATUS_UNPAID,
    var sentState: String = Invoice.STATUS_DRAFT,
    var subtotal: Money = Money.ZERO,
    var taxIncluded: Boolean,
    var taxRate: Double,
    var taxes: List<Tax> = emptyList(),
    var terms: String? = null,
    var total: Money = Money.ZERO,
    var shippingTrackNumber: String? = null,
    var shippingAddress: Address? = null,
    var shippingAmount: Money = Money.ZERO,
    var photos: List<String> = emptyList(),
    var createdAt: Long,
    var updatedAt: Long,
    var archived: Boolean = false,
    var integrations: List<IntegrationType> = emptyList(),
    var syncState: Int? = 0,
    var syncError: String? = null,
)
