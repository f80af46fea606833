/*
 * Writes one invoice to the database when called, converting the domain Invoice into an
 * InvoiceEntity plus client, company, item and payment rows that go to the DAO in a single
 * InvoiceData. InvoiceRepositoryImpl.saveInvoice wraps it in Single.fromCallable after the payment
 * step, so call runs at subscription and any exception it throws becomes the Single's error. It
 * reads the DAO from the repository it is given rather than holding one of its own.
 */
package app.repository2

import app.ui.flow.toDocumentClientEntityFromDocument
import app.ui.flow.toDocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.PaymentEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceData
import com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity
import com.mivotor.invoices.data.entities.Invoice
import saldo.utils.entities.Money
import java.util.concurrent.Callable

class InvoiceSaveCallable(
    private val invoiceContext: InvoiceRepositoryImpl,
    private val invoice: Invoice
) : Callable<Invoice> {

    override fun call(): Invoice {
        val invoicesDao = invoiceContext.invoicesDao
        // A null discount becomes a zero Money amount and a 0.0 percentage, and null integrations
        // become an empty list; the due date stays nullable and, like the issue date, is stored as
        // epoch millis when present.
        val invoiceEntity = InvoiceEntity(
            id = invoice.id,
            currencyCode = invoice.currency.code,
            currencySymbol = invoice.currency.symbol,
            discountAmount = invoice.discount?.amount ?: Money(0L),
            discountInput = invoice.discount?.type?.toString(),
            discountPercentage = invoice.discount?.percentage ?: 0.0,
            dueDate = invoice.dueDate?.millis,
            dueType = invoice.dueType,
            taxType = invoice.taxType,
            isPartialPaymentsAllowed = invoice.isPartialPaymentsAllowed,
            issueDate = invoice.issueDate.millis,
            note = invoice.note,
            number = invoice.number,
            paymentInstructions = invoice.paymentInstructions,
            photos = invoice.photos,
            signature = invoice.signature,
            sentState = invoice.sentState,
            subtotal = invoice.subtotal,
            taxIncluded = invoice.taxIncluded,
            taxRate = invoice.tax.rate,
            taxes = invoice.taxes,
            terms = invoice.terms,
            total = invoice.total,
            shippingTrackNumber = invoice.shippingTrackNumber,
            shippingAddress = invoice.shippingAddress,
            shippingAmount = invoice.shippingAmount,
            updatedAt = invoice.updatedAt,
            createdAt = invoice.createdAt,
            archived = invoice.archived,
            syncState = invoice.syncState,
            syncError = invoice.syncError,
            integrations = invoice.integrations ?: emptyList()
        )

        // Associated entities, saved together with the invoice
        val documentClient = invoice.documentClient?.toDocumentClientEntityFromDocument(invoice.id)
        // The client and company snapshots are attached by invoice id and stay null when the
        // invoice has none.
        val documentCompany = invoice.documentCompany?.toDocumentCompanyEntity(invoice.id)
        // Each item is linked to this invoice through docId and keeps its own order field.
        val documentItems = invoice.documentItems.map { item ->
            DocumentItemEntity(
                itemName = item.itemName,
                docId = invoice.id,
                price = item.price,
                qty = item.qty,
                total = item.total,
                subtotal = item.subtotal,
                taxAmount = item.taxAmount,
                isTaxable = item.isTaxable,
                tax = item.tax,
                discount = item.discount,
                order = item.order
            )
        }

        // Payments are rebuilt with the invoice id as their link and keep their own ids, so the
        // payment list already passed to the payment holder is also stored here with the invoice.
        val invoicePayments = invoice.payments.map { payment ->
            PaymentEntity(
                id = payment.id,
                invoiceId = invoice.id,
                amount = payment.amount,
                type = payment.type,
                createdAt = payment.createdAt,
                updatedAt = payment.updatedAt
            )
        }

        // The invoice and all its associated rows go to the DAO in one call through the named data
        // argument.
        invoicesDao.saveInvoice(
            data = InvoiceData(invoiceEntity, documentClient, documentCompany, documentItems, invoicePayments)
        )
        // Returns the input invoice as given, not a copy reloaded from the database.
        return invoice
    }

}
