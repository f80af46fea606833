/*
 * Converts database entity rows to the app's domain models and back, for clients, items, invoices,
 * estimates, companies and payment options, plus the client and company snapshots stored with each
 * document. Each converter builds a new object from the receiver's fields and keeps no state; each
 * document converter also sorts its items with its own comparator. The file also holds small
 * LiveData helpers that observe through a Fragment's view lifecycle, and little-endian packing of
 * fixed-size integers into and out of byte arrays or a DataInput. Each put and get pair is the
 * inverse of the other at the same offset.
 */
package app.ui.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.repository2.DocumentItemComparator
import app.repository2.DocumentItemOrderComparator2
import app.repository2.DocumentItemOrderComparator3
import app.ui.util.toDateTime
import app.ui.util.toDateTimeOrNull
import com.mivotor.invoices.data.db.entities.ClientEntity
import com.mivotor.invoices.data.db.entities.CompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.ItemEntity
import com.mivotor.invoices.data.db.entities.PaymentOptionsEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateData
import com.mivotor.invoices.data.db.entities.invoice.InvoiceData
import com.mivotor.invoices.data.db.entities.invoice.InvoiceListItem
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.PaymentOption
import com.mivotor.invoices.data.entities.toDiscountType
import id.ReadFailedException
import java.io.DataInput
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.CompletableDeferred
import saldo.utils.entities.Currency
import viewstate.ViewState

fun ClientEntity.toClient(): Client {
    return Client(
        id = id,
        billingAddress = billingAddress,
        shippingAddress = shippingAddress,
        email = email,
        mobilePhone = mobilePhone,
        name = name,
        note = note,
        phone = phone,
        updatedAt = updatedAt,
        archived = archived,
        syncState = syncState,
        syncError = syncError
    )
}

fun ItemEntity.toItem(): Item {
    return Item(
        name = name,
        price = price,
        isTaxable = isTaxable,
        tax = tax,
        updatedAt = updatedAt,
        archived = archived,
        syncState = syncState,
        syncError = syncError
    )
}

/**
 * Builds an Invoice from the invoice row and its joined payments, client, company and item rows.
 * The issue date must convert through toDateTime, while a missing due date becomes null. An
 * Address is always built, with every part null when the row has no shipping address. Payments,
 * taxes and photos go into new mutable lists, so edits to the Invoice do not change the row's
 * lists.
 */
fun InvoiceData.toInvoice(): Invoice {
    return Invoice(
        id = invoice.id,
        currency = Currency(invoice.currencyCode, invoice.currencySymbol),
        discount = Discount(
            amount = invoice.discountAmount,
            percentage = invoice.discountPercentage,
            type = invoice.discountInput.toDiscountType()
        ),
        dueDate = invoice.dueDate.toDateTimeOrNull(),
        issueDate = invoice.issueDate.toDateTime(),
        dueType = invoice.dueType,
        taxType = invoice.taxType,
        taxIncluded = invoice.taxIncluded,
        isPartialPaymentsAllowed = invoice.isPartialPaymentsAllowed,
        note = invoice.note,
        number = invoice.number,
        paymentInstructions = invoice.paymentInstructions,
        payments = payments.map {
            // Each payment row keeps its own id and timestamps, so saving the invoice can match
            // payments to existing rows.
            Payment(
                id = it.id,
                amount = it.amount,
                type = it.type,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt
            )
        }.toMutableList(),
        shippingAddress = Address(
            invoice.shippingAddress?.addressLine1,
            invoice.shippingAddress?.addressLine2,
            invoice.shippingAddress?.city,
            invoice.shippingAddress?.country,
            invoice.shippingAddress?.postalCode,
            invoice.shippingAddress?.state,
        ),
        shippingAmount = invoice.shippingAmount,
        shippingTrackNumber = invoice.shippingTrackNumber,
        signature = invoice.signature,
        sentState = invoice.sentState,
        taxes = invoice.taxes.toMutableList(),
        terms = invoice.terms,
        subtotal = invoice.subtotal,
        total = invoice.total,
        photos = invoice.photos.toMutableList(),
        documentClient = client?.toDocumentClient(),
        documentCompany = company?.toDocumentCompany(),
        documentItems = documentItems.map {
            // The items are sorted with DocumentItemOrderComparator2 after mapping, so their order
            // follows that comparator rather than the order the rows were loaded in.
            DocumentItem(
                docId = it.docId,
                total = it.total,
                subtotal = it.subtotal,
                taxAmount = it.taxAmount,
                itemName = it.itemName,
                price = it.price,
                qty = it.qty,
                isTaxable = it.isTaxable,
                tax = it.tax,
                discount = it.discount,
                order = it.order,
            )
        }.sortedWith(DocumentItemOrderComparator2()),
        createdAt = invoice.createdAt,
        updatedAt = invoice.updatedAt,
        archived = invoice.archived,
        integrations = invoice.integrations,
        syncState = invoice.syncState,
        syncError = invoice.syncError,
    )
}

/**
 * Maps the same fields as toInvoice, except that documentCompany is always null and photos are not
 * passed. An Invoice built from a list row therefore carries no company snapshot.
 */
fun InvoiceListItem.toInvoiceFromListItem(): Invoice {
    return Invoice(
        id = invoice.id,
        currency = Currency(invoice.currencyCode, invoice.currencySymbol),
        discount = Discount(
            amount = invoice.discountAmount,
            percentage = invoice.discountPercentage,
            type = invoice.discountInput.toDiscountType()
        ),
        dueDate = invoice.dueDate.toDateTimeOrNull(),
        issueDate = invoice.issueDate.toDateTime(),
        dueType = invoice.dueType,
        taxType = invoice.taxType,
        taxIncluded = invoice.taxIncluded,
        isPartialPaymentsAllowed = invoice.isPartialPaymentsAllowed,
        note = invoice.note,
        number = invoice.number,
        paymentInstructions = invoice.paymentInstructions,
        payments = payments.map {
            // Same payment mapping as in toInvoice.
            Payment(
                id = it.id,
                amount = it.amount,
                type = it.type,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt
            )
        }.toMutableList(),
        shippingAddress = Address(
            invoice.shippingAddress?.addressLine1,
            invoice.shippingAddress?.addressLine2,
            invoice.shippingAddress?.city,
            invoice.shippingAddress?.country,
            invoice.shippingAddress?.postalCode,
            invoice.shippingAddress?.state,
        ),
        shippingAmount = invoice.shippingAmount,
        shippingTrackNumber = invoice.shippingTrackNumber,
        signature = invoice.signature,
        sentState = invoice.sentState,
        taxes = invoice.taxes.toMutableList(),
        terms = invoice.terms,
        subtotal = invoice.subtotal,
        total = invoice.total,
        documentClient = client?.toDocumentClient(),
        documentCompany = null,
        documentItems = documentItems.map {
            // The list variant sorts with DocumentItemOrderComparator3, which is a different
            // comparator from the one toInvoice uses.
            DocumentItem(
                docId = it.docId,
                total = it.total,
                subtotal = it.subtotal,
                itemName = it.itemName,
                price = it.price,
                qty = it.qty,
                tax = it.tax,
                taxAmount = it.taxAmount,
                isTaxable = it.isTaxable,
                discount = it.discount,
                order = it.order,
            )
        }.sortedWith(DocumentItemOrderComparator3()),
        createdAt = invoice.createdAt,
        updatedAt = invoice.updatedAt,
        archived = invoice.archived,
        integrations = invoice.integrations,
        syncState = invoice.syncState,
        syncError = invoice.syncError,
    )
}

/**
 * An estimate has no due date, payments, sent state or tracking number, so only the shared
 * document fields are mapped. The issue date must convert, and a null shipping address still
 * yields an Address whose parts are all null.
 */
fun EstimateData.toEstimate(): Estimate {
    return Estimate(
        id = estimate.id,
        currency = Currency(estimate.currencyCode, estimate.currencySymbol),
        discount = Discount(
            amount = estimate.discountAmount,
            percentage = estimate.discountPercentage,
            type = estimate.discountInput.toDiscountType()
        ),
        issueDate = estimate.issueDate.toDateTime(),
        note = estimate.note,
        number = estimate.number,
        taxType = estimate.taxType,
        taxIncluded = estimate.taxIncluded,
        paymentInstructions = estimate.paymentInstructions,
        photos = estimate.photos.toMutableList(),
        shippingAddress = Address(
            estimate.shippingAddress?.addressLine1,
            estimate.shippingAddress?.addressLine2,
            estimate.shippingAddress?.city,
            estimate.shippingAddress?.country,
            estimate.shippingAddress?.postalCode,
            estimate.shippingAddress?.state,
        ),
        shippingAmount = estimate.shippingAmount,
        signature = estimate.signature,
        taxes = estimate.taxes.toMutableList(),
        terms = estimate.terms,
        subtotal = estimate.subtotal,
        total = estimate.total,
        documentClient = client?.toDocumentClient(),
        documentCompany = company?.toDocumentCompany(),
        documentItems = documentItems.map {
            // Estimate items are sorted with DocumentItemComparator, a different comparator from
            // either invoice path.
            DocumentItem(
                docId = it.docId,
                total = it.total,
                subtotal = it.subtotal,
                taxAmount = it.taxAmount,
                itemName = it.itemName,
                price = it.price,
                qty = it.qty,
                isTaxable = it.isTaxable,
                tax = it.tax,
                discount = it.discount,
                order = it.order,
            )
        }.sortedWith(DocumentItemComparator()),
        createdAt = estimate.createdAt,
        updatedAt = estimate.updatedAt,
        archived = estimate.archived,
        integrations = estimate.integrations,
        syncState = estimate.syncState,
        syncError = estimate.syncError,
    )
}

/**
 * Snapshots a client onto a document. The client's id becomes clientId, linking the copy back to
 * its source, and docId ties the row to the document.
 */
fun Client.toDocumentClientEntityFromClient(docId: String): DocumentClientEntity {
    return DocumentClientEntity(
        clientId = this.id,
        docId = docId,
        billingAddress = this.billingAddress,
        shippingAddress = this.shippingAddress,
        email = this.email,
        mobilePhone = this.mobilePhone,
        name = this.name,
        note = this.note,
        phone = this.phone,
    )
}

/**
 * Uses positional arguments, so this order must match DocumentCompany's constructor. If fields
 * there are reordered, values of the same type, such as email and phone, would swap without a
 * compile error.
 */
fun DocumentCompanyEntity.toDocumentCompany(): DocumentCompany {
    return DocumentCompany(
        companyId,
        docId,
        address,
        businessName,
        email,
        logo,
        mobilePhone,
        ownerName,
        phone,
        taxId,
        terms,
        website
    )
}

/**
 * Gives the new Company a fresh id from IdGenerator instead of the snapshot's companyId, so each
 * call yields a distinct company. Signature and timestamps are not passed.
 */
fun DocumentCompany.toCompanyFromDocument(): Company {
    return Company(
        id = IdGenerator.generateId(),
        address = address,
        businessName = businessName,
        email = email,
        logo = logo,
        mobilePhone = mobilePhone,
        ownerName = ownerName,
        phone = phone,
        taxId = taxId,
        terms = terms,
        website = website
    )
}

fun DocumentClientEntity.toDocumentClient(): DocumentClient {
    return DocumentClient(
        clientId,
        docId,
        billingAddress,
        shippingAddress,
        email,
        mobilePhone,
        name,
        note,
        phone,
    )
}

/**
 * The row's docId comes from the argument, not from this.docId, so the same snapshot can be stored
 * under a different document id.
 */
fun DocumentClient.toDocumentClientEntityFromDocument(docId: String): DocumentClientEntity {
    return DocumentClientEntity(
        clientId = this.clientId,
        docId = docId,
        billingAddress = this.billingAddress,
        shippingAddress = this.shippingAddress,
        email = this.email,
        mobilePhone = this.mobilePhone,
        name = this.name,
        note = this.note,
        phone = this.phone,
    )
}

/**
 * As with the client version, the stored docId is the argument, not the snapshot's own docId.
 */
fun DocumentCompany.toDocumentCompanyEntity(docId: String): DocumentCompanyEntity {
    return DocumentCompanyEntity(
        docId = docId,
        companyId = this.companyId,
        address = this.address,
        businessName = this.businessName,
        email = this.email,
        logo = this.logo,
        mobilePhone = this.mobilePhone,
        ownerName = this.ownerName,
        phone = this.phone,
        taxId = this.taxId,
        terms = this.terms,
        website = this.website
    )
}

/**
 * Positional. The company's own id becomes the snapshot's companyId.
 */
fun Company.toDocumentCompanyWithId(docId: String): DocumentCompany {
    return DocumentCompany(
        this.id,
        docId,
        this.address,
        this.businessName,
        this.email,
        this.logo,
        this.mobilePhone,
        this.ownerName,
        this.phone,
        this.taxId,
        this.terms,
        this.website,
    )
}

/**
 * Positional. The client's own id becomes the snapshot's clientId.
 */
fun Client.toDocumentClientWithId(docId: String): DocumentClient {
    return DocumentClient(
        this.id,
        docId,
        this.billingAddress,
        this.shippingAddress,
        this.email,
        this.mobilePhone,
        this.name,
        this.note,
        this.phone,
    )
}

/**
 * Unlike toCompanyFromDocument, this keeps the row's id, signature, updatedAt and archived flag.
 */
fun CompanyEntity.toCompany(): Company {
    return Company(
        id = id,
        address = address,
        businessName = businessName,
        email = email,
        logo = logo,
        mobilePhone = mobilePhone,
        ownerName = ownerName,
        phone = phone,
        signature = signature,
        taxId = taxId,
        terms = terms,
        website = website,
        updatedAt = updatedAt,
        archived = archived,
    )
}

/**
 * Sync state and sync error are not read from the row here, while toPaymentOptionEntity writes
 * both.
 */
fun PaymentOptionsEntity.toPaymentOption(): PaymentOption {
    return PaymentOption(
        id = id,
        name = name,
        payload = payload,
        type = type,
        updatedAt = updatedAt,
        archived = archived,
    )
}

/**
 * Carries syncState and syncError, so a saved option keeps its sync status.
 */
fun PaymentOption.toPaymentOptionEntity(): PaymentOptionsEntity {
    return PaymentOptionsEntity(
        id = id,
        name = name,
        payload = payload,
        type = type,
        updatedAt = updatedAt,
        archived = archived,
        syncState = syncState,
        syncError = syncError
    )
}

// Both arguments are ignored; the instance is always created with a null argument.
fun <T> createDefault(source: Job?, flags: Int): CompletableDeferred<T> {
    // The null is the parent Job, so this deferred is not cancelled along with any coroutine. It
    // finishes only when it is completed or cancelled directly.
    return CompletableDeferred(null)
}

fun <T, R> LiveData<T>.map(action: (T) -> R): LiveData<R> {
    // Transformations.map applies action on the main thread to each value the source emits. It
    // does so only while the returned LiveData has an active observer.
    val data = Transformations.map(this, action)
    return data
}

// Fragments observe through their view lifecycle owner.
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) {
    // viewLifecycleOwner throws if the Fragment has no view, so call this between onCreateView and
    // onDestroyView. Tying the observer to the view lifecycle removes it when the view is
    // destroyed, so a recreated view does not stack a second observer.
    liveData.observe(if (this is Fragment) this.viewLifecycleOwner else this, body)
}

/**
 * The body is identical to observe. Both accept a nullable T, so the name changes no behaviour.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observeNullable(liveData: L, body: (T) -> Unit) {
    liveData.observe(if (this is Fragment) this.viewLifecycleOwner else this, body)
}

// The receiver is expected to be a Fragment; one observer is shared by all the given LiveData.
fun <T : ViewState, L : List<LiveData<out T>>> LifecycleOwner.observeViewState(liveDataList: L, body: (T) -> Unit) {
    // The single observer receives values from every LiveData in the list, so body must handle
    // each subtype of T. An empty list registers nothing.
    val observer = Observer<T>(body)
    for (data in liveDataList) {
        // A receiver that is not a Fragment fails here with a ClassCastException.
        data.observe((this as Fragment).viewLifecycleOwner, observer)
    }
}

// Little-endian writes and reads of fixed-size integers.

fun putLongLE(bytes: ByteArray, offset: Int, value: Long) {
    // Byte at offset holds the lowest 8 bits and offset+7 the highest. For example,
    // 0x0102030405060708 is written as 08 07 06 05 04 03 02 01. toByte keeps the low 8 bits of
    // each shifted value. The highest index is written first, so a too-short array throws before
    // any byte changes.
    bytes[offset + 7] = (value ushr 56).toByte()
    bytes[offset + 6] = (value ushr 48).toByte()
    bytes[offset + 5] = (value ushr 40).toByte()
    bytes[offset + 4] = (value ushr 32).toByte()
    bytes[offset + 3] = (value ushr 24).toByte()
    bytes[offset + 2] = (value ushr 16).toByte()
    bytes[offset + 1] = (value ushr 8).toByte()
    // The mask has the same effect as toByte's truncation. It leaves the lowest byte unshifted.
    bytes[offset] = (value and 0xffL).toByte()
}

fun putShortLE(bytes: ByteArray, offset: Int, value: Short) {
    // toInt sign-extends, but toByte drops the extra bits. For example, -2 (0xFFFE) is written as
    // FE FF.
    bytes[offset + 1] = (value.toInt() ushr 8).toByte()
    bytes[offset] = (value.toInt() and 0xff).toByte()
}

fun putIntLE(bytes: ByteArray, offset: Int, value: Int) {
    // For example, 0x12345678 is written as 78 56 34 12, and four bytes from offset must exist.
    bytes[offset + 3] = (value ushr 24).toByte()
    bytes[offset + 2] = (value ushr 16).toByte()
    bytes[offset + 1] = (value ushr 8).toByte()
    bytes[offset] = (value and 0xff).toByte()
}

fun getIntLE(bytes: ByteArray, offset: Int): Int {
    // The 0xff masks are needed because Byte.toInt sign-extends. Without them, byte 0x80 would
    // become 0xFFFFFF80 and set every upper bit. Each half is built as a 16-bit value.
    val low = (bytes[offset].toInt() and 0xff) or ((bytes[offset + 1].toInt() and 0xff) shl 8)
    val high = (bytes[offset + 2].toInt() and 0xff) or ((bytes[offset + 3].toInt() and 0xff) shl 8)
    // The top bit of byte offset+3 becomes the sign bit. So 78 56 34 12 reads as 0x12345678, and
    // FF FF FF FF reads as -1.
    return (high shl 16) or low
}

// Reads four bytes into the buffer and decodes them.
@Throws(ReadFailedException::class)
fun readIntLE(input: DataInput, buffer: ByteArray): Int {
    try {
        // readFully blocks until all four bytes arrive. A stream that ends early raises
        // EOFException, an IOException, which becomes ReadFailedException like any other read
        // error. The buffer must hold at least four bytes, and its first four are overwritten.
        input.readFully(buffer, 0, 4)
    } catch (e: IOException) {
        throw ReadFailedException(e)
    }
    // The decoding matches getIntLE at offset 0 of the buffer.
    val low = (buffer[0].toInt() and 0xff) or ((buffer[1].toInt() and 0xff) shl 8)
    val high = (buffer[2].toInt() and 0xff) or ((buffer[3].toInt() and 0xff) shl 8)
    return low or (high shl 16)
}

fun getLongLE(bytes: ByteArray, offset: Int): Long {
    // Starts from the most significant byte at offset+7 and shifts the value left 8 bits before
    // ORing in each lower byte. This is the inverse of putLongLE.
    var value = bytes[offset + 7].toLong() and 0xffL
    value = (value shl 8) or (bytes[offset + 6].toLong() and 0xffL)
    value = (value shl 8) or (bytes[offset + 5].toLong() and 0xffL)
    value = (value shl 8) or (bytes[offset + 4].toLong() and 0xffL)
    value = (value shl 8) or (bytes[offset + 3].toLong() and 0xffL)
    value = (value shl 8) or (bytes[offset + 2].toLong() and 0xffL)
    value = (value shl 8) or (bytes[offset + 1].toLong() and 0xffL)
    // After the last shift, the lowest 8 bits are free for the byte at offset.
    value = value shl 8
    return (bytes[offset].toLong() and 0xffL) or value
}

fun getUnsignedShortLE(bytes: ByteArray, offset: Int): Int {
    // The result is returned as an Int in 0..65535, so it is never sign-extended. Bytes FF FF read
    // as 65535, where a Short would give -1.
    val low = bytes[offset].toInt() and 0xff
    return ((bytes[offset + 1].toInt() and 0xff) shl 8) or low
}
