/*
 * Models an invoice as a mutable data class that works out payment totals and display statuses
 * from its own fields, and can be sent through an Android Parcel. paid adds up the payments,
 * balanceDue subtracts that from total, and the private paidState feeds both statusOne and
 * statusTwo, which combine it with sentState and the due date from getDueDateByType. The tax
 * property reads and writes the first entry of taxes. writeToParcel and Creator.createFromParcel
 * must handle the same fields in the same order, writing a presence int before each nullable
 * object and a count before each list.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import org.joda.time.DateTime
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import app.ui.util.todayStartUtc

/**
 * issueDate, createdAt and updatedAt default to the moment the object is built, and sentState
 * starts as STATUS_DRAFT.
 */
data class Invoice(
    val id: String,
    var currency: Currency,
    var dueDate: DateTime? = null,
    var issueDate: DateTime = DateTime(),
    var dueType: DueType = DueType.On_receipt,
    var isPartialPaymentsAllowed: Boolean = true,
    override var taxType: TaxType = TaxType.On_total,
    override var taxIncluded: Boolean = true,
    var note: String? = null,
    var number: String,
    var paymentInstructions: String? = null,
    var payments: MutableList<Payment> = mutableListOf(),
    var photos: List<String> = emptyList(),
    override var shippingAddress: Address? = null,
    override var shippingAmount: Money = Money.ZERO,
    override var shippingTrackNumber: String? = null,
    var signature: String? = null,
    var sentState: String = STATUS_DRAFT,
    var taxes: MutableList<Tax> = mutableListOf(),
    override var discount: Discount? = null,
    var terms: String? = null,
    override var subtotal: Money = Money.ZERO,
    override var total: Money = Money.ZERO,
    var documentClient: DocumentClient? = null,
    var documentCompany: DocumentCompany? = null,
    override var documentItems: List<DocumentItem> = emptyList(),
    var createdAt: Long = System.currentTimeMillis(),
    var updatedAt: Long = System.currentTimeMillis(),
    var archived: Boolean = false,
    override var integrations: List<IntegrationType>?,
    @Expose var syncState: Int? = 0,
    @Expose var syncError: String? = null
) : CommonDoc(), Parcelable {

    /**
     * Recomputes paid on every read, so it reflects payments added later; payments of 30 and 20
     * against a total of 100 give total minus 50.
     */
    val balanceDue: Money
        get() = total.minus(paid)

    val paid: Money
        get() {
            // Starts from zero and adds each payment amount, so an empty payments list gives zero;
            // nothing is cached.
            var paid = Money(0)
            payments.forEach { paid = paid.plus(it.amount) }
            return paid
        }

    /**
     * Only a positive total with positive payments counts as paid or partially paid: total 100
     * with 40 paid is Partially_paid, 100 or 150 paid is Paid, and a zero total is Unpaid whatever
     * was paid.
     */
    private val paidState: String
        get() = if (total.compareTo(0L) > 0 && paid.compareTo(0L) > 0 && total.compareTo(paid) > 0) {
            STATUS_PARTIALLY_PAID
        } else if (total.compareTo(0L) > 0 && paid.compareTo(0L) > 0 && total.compareTo(paid) <= 0) {
            STATUS_PAID
        } else {
            STATUS_UNPAID
        }

    /**
     * On_receipt returns issueDate itself, which statusTwo relies on to rule out Overdue;
     * Custom_date returns dueDate, which may be null.
     */
    fun getDueDateByType(): DateTime? = when (dueType) {
        DueType.On_receipt -> issueDate
        DueType.Next_day -> issueDate.plusDays(1)
        DueType.Days_7 -> issueDate.plusDays(7)
        DueType.Days_30 -> issueDate.plusDays(30)
        DueType.Custom_date -> dueDate
    }

    /**
     * Payment state outranks sentState, and any sentState other than Viewed, Sent or Printed falls
     * back to Draft; this never returns Unpaid or Overdue, which come from statusTwo.
     */
    val statusOne: String
        get() {
            return if (paidState == STATUS_PAID) {
                STATUS_PAID
            } else if (paidState == STATUS_PARTIALLY_PAID) {
                STATUS_PARTIALLY_PAID
            } else if (sentState == STATUS_VIEWED) {
                STATUS_VIEWED
            } else if (sentState == STATUS_SENT) {
                STATUS_SENT
            } else if (sentState == STATUS_PRINTED) {
                STATUS_PRINTED
            } else {
                STATUS_DRAFT
            }
        }

    /**
     * Null once fully paid; otherwise Overdue needs a due date that differs from issueDate, is
     * non-null, has positive millis and lies before the start of today; for example, an invoice
     * issued on day D with Days_7 turns Overdue once today starts after D plus 7 days.
     */
    val statusTwo: String?
        get() {
            return if (paidState == STATUS_PAID) {
                null
            } else {
                val today = todayStartUtc()
                val dueDateByType = getDueDateByType()
                if (
                    dueDateByType != issueDate &&
                    dueDateByType != null && dueDateByType.millis > 0L &&
                    today.isAfter(dueDateByType)
                ) {
                    STATUS_OVERDUE
                } else {
                    STATUS_UNPAID
                }
            }
        }

    /**
     * When taxes is empty the getter returns a new Tax() that is not stored, so changing it leaves
     * the invoice unchanged; the setter appends to an empty list or replaces index 0, and later
     * entries are never touched.
     */
    override var tax: Tax
        get() {
            if (taxes.isEmpty()) return Tax()
            else return taxes[0]
        }
        set(value) {
            if (taxes.isEmpty()) {
                taxes.add(value)
            } else {
                taxes[0] = value
            }
        }


    /**
     * Lists every constructor field; derived values such as paid and the statuses are left out.
     */
    override fun toString(): String {
        return "Invoice(id=$id, currency=$currency, dueDate=$dueDate, issueDate=$issueDate, dueType=$dueType, isPartialPaymentsAllowed=$isPartialPaymentsAllowed, taxType=$taxType, taxIncluded=$taxIncluded, note=$note, number=$number, paymentInstructions=$paymentInstructions, payments=$payments, photos=$photos, shippingAddress=$shippingAddress, shippingAmount=$shippingAmount, shippingTrackNumber=$shippingTrackNumber, signature=$signature, sentState=$sentState, taxes=$taxes, discount=$discount, terms=$terms, subtotal=$subtotal, total=$total, documentClient=$documentClient, documentCompany=$documentCompany, documentItems=$documentItems, createdAt=$createdAt, updatedAt=$updatedAt, archived=$archived, integrations=$integrations, syncState=$syncState, syncError=$syncError)"
    }

    /**
     * True when any user-entered content exists; id, number, currency, dates, terms, signature and
     * documentCompany do not count.
     */
    val isNotEmpty: Boolean
        get() = documentItems.isNotEmpty() ||
                discount?.isNotZero() == true ||
                shippingAddress?.isNotEmpty == true ||
                shippingTrackNumber != null ||
                tax.isNotEmpty ||
                photos.isNotEmpty() ||
                payments.isNotEmpty() ||
                note != null ||
                documentClient != null

    /**
     * Needs a company, a client and at least one item all at once.
     */
    val isFilledForTutorial: Boolean
        get() = documentCompany != null &&
                documentClient != null &&
                documentItems.isNotEmpty()

    /**
     * True only when syncState is exactly 0 and syncError holds non-blank text; a null syncState
     * gives false.
     */
    val isNotSynced: Boolean
        get() = syncState == 0 && !syncError.isNullOrBlank()

    /**
     * statusOne compares sentState to these strings with ==, so a stored value must match one
     * exactly to be recognised.
     */
    companion object {
        const val STATUS_DRAFT = "Draft"
        const val STATUS_PRINTED = "Printed"
        const val STATUS_SENT = "Sent"
        const val STATUS_VIEWED = "Viewed"
        const val STATUS_PARTIALLY_PAID = "Partially_paid"
        const val STATUS_UNPAID = "Unpaid"
        const val STATUS_OVERDUE = "Overdue"
        const val STATUS_PAID = "Paid"

        // @JvmField exposes CREATOR as a static field, which is how Android's Parcelable machinery
        // finds it by name.
        @JvmField
        val CREATOR: Parcelable.Creator<Invoice> = Creator()
    }

    class Creator : Parcelable.Creator<Invoice> {
        /**
         * Reads in exactly writeToParcel's order; a missing required string makes !! throw, and an
         * unrecognised enum name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): Invoice = Invoice(
            id = parcel.readString()!!,
            currency = parcel.readParcelable(Invoice::class.java.classLoader)!!,
            dueDate = parcel.readSerializable() as DateTime?,
            issueDate = parcel.readSerializable() as DateTime,
            dueType = DueType.valueOf(parcel.readString()!!),
            isPartialPaymentsAllowed = parcel.readInt() != 0,
            taxType = TaxType.valueOf(parcel.readString()!!),
            taxIncluded = parcel.readInt() != 0,
            note = parcel.readString(),
            number = parcel.readString()!!,
            paymentInstructions = parcel.readString(),
            payments = mutableListOf<Payment>().apply {
                // The count written first tells how many Payment records follow.
                repeat(parcel.readInt()) { add(Payment.CREATOR.createFromParcel(parcel)) }
            },
            photos = parcel.createStringArrayList()!!,
            shippingAddress = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
            shippingAmount = parcel.readParcelable(Invoice::class.java.classLoader)!!,
            shippingTrackNumber = parcel.readString(),
            signature = parcel.readString(),
            sentState = parcel.readString()!!,
            taxes = mutableListOf<Tax>().apply {
                repeat(parcel.readInt()) { add(Tax.CREATOR.createFromParcel(parcel)) }
            },
            discount = if (parcel.readInt() != 0) Discount.CREATOR.createFromParcel(parcel) else null,
            terms = parcel.readString(),
            subtotal = parcel.readParcelable(Invoice::class.java.classLoader)!!,
            total = parcel.readParcelable(Invoice::class.java.classLoader)!!,
            documentClient = if (parcel.readInt() != 0) DocumentClient.CREATOR.createFromParcel(parcel) else null,
            documentCompany = if (parcel.readInt() != 0) DocumentCompany.CREATOR.createFromParcel(parcel) else null,
            documentItems = mutableListOf<DocumentItem>().apply {
                repeat(parcel.readInt()) { add(DocumentItem.CREATOR.createFromParcel(parcel)) }
            },
            createdAt = parcel.readLong(),
            updatedAt = parcel.readLong(),
            archived = parcel.readInt() != 0,
            integrations = if (parcel.readInt() != 0) mutableListOf<IntegrationType>().apply {
                repeat(parcel.readInt()) { add(IntegrationType.valueOf(parcel.readString()!!)) }
            } else null,
            syncState = if (parcel.readInt() != 0) parcel.readInt() else null,
            syncError = parcel.readString()
        )

        /**
         * Used by the platform to build typed arrays of unparcelled invoices.
         */
        override fun newArray(size: Int): Array<Invoice?> = arrayOfNulls(size)
    }

    /**
     * Nested objects are written directly without their class names, so the reader must call the
     * matching CREATOR at each position; any field added here must also be read at the same point
     * in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(currency, flags)
        // DateTime goes through Java serialization, and a null dueDate is written as null and read
        // back as null.
        dest.writeSerializable(dueDate)
        dest.writeSerializable(issueDate)
        dest.writeString(dueType.name)
        dest.writeInt(if (isPartialPaymentsAllowed) 1 else 0)
        dest.writeString(taxType.name)
        dest.writeInt(if (taxIncluded) 1 else 0)
        dest.writeString(note)
        dest.writeString(number)
        dest.writeString(paymentInstructions)
        dest.writeInt(payments.size)
        payments.forEach { it.writeToParcel(dest, 0) }
        dest.writeStringList(photos)
        // 1 or 0 tells the reader whether an Address record follows.
        if (shippingAddress != null) {
            dest.writeInt(1)
            shippingAddress!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(shippingAmount, flags)
        dest.writeString(shippingTrackNumber)
        dest.writeString(signature)
        dest.writeString(sentState)
        dest.writeInt(taxes.size)
        taxes.forEach { it.writeToParcel(dest, 0) }
        // Same presence-flag pattern as shippingAddress, and it is repeated for documentClient and
        // documentCompany.
        if (discount != null) {
            dest.writeInt(1)
            discount!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(terms)
        dest.writeParcelable(subtotal, flags)
        dest.writeParcelable(total, flags)
        if (documentClient != null) {
            dest.writeInt(1)
            documentClient!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (documentCompany != null) {
            dest.writeInt(1)
            documentCompany!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // documentItems is read back as a MutableList even though the property is typed as a List.
        dest.writeInt(documentItems.size)
        documentItems.forEach { it.writeToParcel(dest, 0) }
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        // Booleans travel as ints, with any non-zero value read back as true.
        dest.writeInt(if (archived) 1 else 0)
        if (integrations != null) {
            dest.writeInt(1)
            val list = integrations!!
            dest.writeInt(list.size)
            list.forEach { dest.writeString(it.name) }
        } else {
            dest.writeInt(0)
        }
        if (syncState != null) {
            dest.writeInt(1)
            dest.writeInt(syncState!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(syncError)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0
}
