/*
 * Invoice storage with abstract queries and writes for an implementing persistence layer, plus
 * open methods built on them. saveInvoice replaces the invoice's client, company and item rows
 * around inserting the invoice, in that order. saveClient and saveCompany copy a changed client or
 * company into stored invoices, and nextInvoiceNumber derives the next number from stored ids. The
 * query methods return lists by page, date range or client, or Rx Single and Flowable streams.
 */
package app.client.dao

import app.attrs2.getDocumentNumberPattern
import app.attrs2.getDocumentNumberValue
import app.attrs2.getNextDocumentNumber
import app.ui.flow.toDocumentClientEntityFromClient
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceData
import com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceListItem
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Company
import io.reactivex.Flowable
import io.reactivex.Single
import saldo.utils.entities.Currency

abstract class InvoiceDao {

    abstract fun getAllInvoiceIds(): List<String>


    abstract fun countInvoices(): Int

    abstract fun getInvoiceIds(): List<String>

    abstract fun insertClient(client: DocumentClientEntity): Long

    abstract fun insertCompany(company: DocumentCompanyEntity): Long

    abstract fun insertItem(item: DocumentItemEntity): Long

    abstract fun insertInvoice(invoice: InvoiceEntity): Long

    abstract fun deleteClientDocs(invoiceId: String): Int

    abstract fun deleteCompanyDocs(invoiceId: String): Int

    abstract fun markInvoiceSynced(invoiceId: String, status: Int, time: Long)

    open fun saveClient(client: Client) {

        // Loads each invoice with blockingGet, so this runs one blocking query per id on the
        // calling thread.
        getInvoiceIds().forEach { invoiceId ->
            // Only this client's invoices get the new copy.
            if (observeInvoice(invoiceId).blockingGet()?.client?.clientId != client.id) return@forEach
            deleteClientDocs(invoiceId)

            insertClient(
                client.toDocumentClientEntityFromClient(docId = invoiceId)
            )

            // Status 0 and the current time are written for each invoice whose client copy was
            // replaced.
            markInvoiceSynced(
                invoiceId = invoiceId,
                status = 0,
                time = System.currentTimeMillis()
            )
        }
    }

    // ✅ Salvar company
    open fun saveCompany(company: Company) {

        // Unlike saveClient, no filter is applied: every id from getInvoiceIds has its company
        // copy replaced.
        getInvoiceIds().forEach { invoiceId ->
            deleteCompanyDocs(invoiceId)
            insertCompany(
                DocumentCompanyEntity(
                    docId = invoiceId,
                    logo = company.logo,
                    businessName = company.businessName,
                    ownerName = company.ownerName,
                    website = company.website,
                    email = company.email,
                    taxId = company.taxId,
                    phone = company.phone,
                    mobilePhone = company.mobilePhone,
                    address = company.address,
                    terms = company.terms,
                    companyId = company.id
                )
            )

            // Arguments map to id, signature, updatedAt and syncStatus, so each invoice also gets
            // the company's signature and sync status 0.
            updateSignature(
                invoiceId,
                company.signature,
                System.currentTimeMillis(),
                0
            )
        }
    }

    open fun saveInvoice(data: InvoiceData) {

        val invoiceId = data.invoice.id
        // 1. CLIENT
        deleteClientOf(invoiceId)

        // If data.client is null, the invoice is left with no client copy after the delete.
        data.client?.let {
            insertClientDocument(
                it
            )
        }

        // 2. COMPANY
        deleteCompanyOf(invoiceId)

        data.company?.let {
            insertCompanyDocument(
                it
            )
        }

        // 3. INVOICE
        insertInvoice(data.invoice)

        // 4. ITEMS
        deleteItemsOf(invoiceId)

        // Items are replaced wholesale; an empty list leaves the invoice with none.
        data.documentItems.forEach {
            insertItem(
                it
            )
        }
    }

    abstract fun countAllInvoices(): Int

    // Follows the highest id matching the last number's pattern; "001" when there is none.
    open fun nextInvoiceNumber(): String {

        // Without a last number, "001" is returned before any ids are read.
        val last = getLastNumber() ?: return "001"
        val pattern = last.getDocumentNumberPattern()

        var numbers = getAllInvoiceIds()

        // Only ids that fully match the last number's pattern count; if none do, the result is
        // "001".
        return numbers.filter {
            it.matches(Regex(pattern))
        }.maxByOrNull {
            it.getDocumentNumberValue()
        }?.getNextDocumentNumber() ?: "001"

    }

    abstract fun deleteItemsOf(invoiceId: String)

    abstract fun getLastNumber(): String?

    abstract fun observeInvoiceCount(): Single<Int>

    abstract fun insertClientDocument(clientDocumentEntity: DocumentClientEntity): Long

    abstract fun insertCompanyDocument(companyDocument: DocumentCompanyEntity): Long

    abstract fun deleteClientOf(invoiceId: String)

    abstract fun deleteCompanyOf(invoiceId: String)


    abstract fun getInvoicesForClient(clientId: String, limit: Int, offset: Int): List<InvoiceListItem>

    abstract fun observeInvoice(invoiceId: String): Single<InvoiceData?>

    abstract fun getInvoicesForClientBetween(
        clientId: String,
        start: Long,
        end: Long
    ): List<InvoiceListItem>



    /**
     * Offset paging: limit rows skipping offset; getInvoicesByDateRange applies the same limit and
     * offset within a time window.
     */
    abstract fun getInvoicesPage(
        limit: Int,
        offset: Int
    ): List<InvoiceListItem>

    /*
     * Verificar se invoice existe
     */
    abstract fun observeInvoiceExists(id: String): Single<Boolean>

    abstract fun invoiceExists(id: String): Boolean

    abstract fun observeLastNumber(): Flowable<String?>

    abstract fun getAllInvoices(): List<InvoiceListItem>

    abstract fun observeInvoicesPage(limit: Int): Single<List<InvoiceData>>

    abstract fun getCurrencies(): List<Currency>

    abstract fun updateSignature(
        id: String,
        signature: String?,
        updatedAt: Long,
        syncStatus: Int
    ): Int

    abstract fun getInvoicesByDate(startTs: Long, endTs: Long): List<InvoiceListItem>

    abstract fun getInvoicesByDateRange(
        startTs: Long,
        endTs: Long,
        limit: Int,
        offset: Int
    ): List<InvoiceListItem>

}
