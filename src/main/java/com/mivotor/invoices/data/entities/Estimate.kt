/*
 * Holds one estimate document and converts it to and from an Android Parcel. writeToParcel writes
 * every field in a fixed order, putting an int presence flag before each nullable nested object
 * and a count before each list. Creator.createFromParcel reads the fields back in that same order,
 * so adding, removing or reordering a field must change both sides together. The tax property maps
 * onto the first entry of taxes. The helper checks work out completeness, emptiness and sync
 * status from the current field values.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import org.joda.time.DateTime
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * Only id, currency and number have no defaults. The createdAt and updatedAt defaults take the
 * clock time when the object is built, so two estimates built in the same call can share a
 * timestamp.
 */
data class Estimate(
    val id: String,
    var currency: Currency,
    var issueDate: DateTime = DateTime(),
    var note: String? = null,
    var number: String,
    override var taxType: TaxType = TaxType.On_total,
    override var taxIncluded: Boolean = true,
    var paymentInstructions: String? = null,
    var photos: List<String> = emptyList(),
    override var shippingAddress: Address? = null,
    override var shippingAmount: Money = Money.ZERO,
    override var shippingTrackNumber: String? = null,
    var signature: String? = null,
    override var subtotal: Money = Money.ZERO,
    var taxes: MutableList<Tax> = mutableListOf(),
    override var discount: Discount? = null,
    var terms: String? = null,
    override var total: Money = Money.ZERO,
    var documentClient: DocumentClient? = null,
    var documentCompany: DocumentCompany? = null,
    override var documentItems: List<DocumentItem> = emptyList(),
    var createdAt: Long = System.currentTimeMillis(),
    var updatedAt: Long = System.currentTimeMillis(),
    var archived: Boolean = false,
    override var integrations: List<IntegrationType>? = null,
    @Expose var syncState: Int? = 0,
    @Expose var syncError: String? = null
) : CommonDoc(), Parcelable {

    // The first entry of taxes; a default tax when the list is empty.
    override var tax: Tax
        get() = taxes.firstOrNull() ?: Tax()
        set(value) {
            // Adding when the list is empty avoids the IndexOutOfBoundsException that taxes[0] =
            // value would throw.
            if (taxes.isEmpty())
                taxes.add(value)
            else
                taxes[0] = value
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only when a company, a client and at least one item are all present.
     */
    fun isFilledForTutorial() = documentCompany != null && documentClient != null && documentItems.isNotEmpty()

    /**
     * True if any user-entered content exists. The number, terms, signature and
     * paymentInstructions fields are not checked. When taxes is empty, tax returns a fresh Tax(),
     * so the tax check then tests that default value.
     */
    fun isNotEmpty() = documentItems.isNotEmpty() ||
            (discount?.isNotZero() == true) ||
            (shippingAddress?.isNotEmpty == true) ||
            tax.isNotZero ||
            photos.isNotEmpty() ||
            note != null ||
            documentClient != null

    /**
     * Both conditions must hold. For example, syncState 0 with a null or blank syncError gives
     * false, and syncState null gives false whatever the error.
     */
    fun isNotSynced() = syncState == 0 && !syncError.isNullOrBlank()

    fun isTaxInItems() = documentItems.any { it.tax != null }

    /**
     * Each write here pairs with a read at the same position in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(currency, flags)
        parcel.writeSerializable(issueDate)
        parcel.writeString(note)
        parcel.writeString(number)
        // The enum is stored by constant name and read back with valueOf, so renaming a TaxType
        // constant makes older parcels fail to read.
        parcel.writeString(taxType.name)
        parcel.writeInt(if (taxIncluded) 1 else 0)
        parcel.writeString(paymentInstructions)
        parcel.writeStringList(photos)
        // The flag 1 or 0 tells the reader whether an Address follows. Without it, a null address
        // would shift every later field.
        if (shippingAddress != null) {
            parcel.writeInt(1)
            shippingAddress?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(shippingAmount, flags)
        parcel.writeString(shippingTrackNumber)
        parcel.writeString(signature)
        parcel.writeParcelable(subtotal, flags)
        // The reader repeats Tax creation exactly this many times. For example, two taxes write 2
        // followed by two Tax records.
        parcel.writeInt(taxes.size)
        taxes.forEach { it.writeToParcel(parcel, 0) }
        if (discount != null) {
            parcel.writeInt(1)
            discount?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(terms)
        parcel.writeParcelable(total, flags)
        if (documentClient != null) {
            parcel.writeInt(1)
            documentClient?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (documentCompany != null) {
            parcel.writeInt(1)
            documentCompany?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(documentItems.size)
        documentItems.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
        parcel.writeInt(if (archived) 1 else 0)
        // Null and empty lists are kept apart: null writes 0, an empty list writes 1 then 0, and
        // two entries write 1, 2 and then two names.
        if (integrations != null) {
            parcel.writeInt(1)
            parcel.writeInt(integrations!!.size)
            integrations?.forEach {
                parcel.writeString(it.name)
            }
        } else {
            parcel.writeInt(0)
        }
        // The presence flag lets a null syncState come back as null rather than 0, which matters
        // because isNotSynced compares it with 0.
        if (syncState != null) {
            parcel.writeInt(1)
            parcel.writeInt(syncState!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(syncError)
    }

    class Creator : Parcelable.Creator<Estimate> {
        /**
         * The `!!` reads throw if a required value comes back null, for example a parcel written
         * with a different field order.
         */
        override fun createFromParcel(parcel: Parcel) = Estimate(
            id = parcel.readString()!!,
            currency = parcel.readParcelable(Estimate::class.java.classLoader)!!,
            issueDate = parcel.readSerializable() as DateTime,
            note = parcel.readString(),
            number = parcel.readString()!!,
            taxType = TaxType.valueOf(parcel.readString()!!),
            taxIncluded = parcel.readInt() != 0,
            paymentInstructions = parcel.readString(),
            photos = parcel.createStringArrayList()!!,
            shippingAddress = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
            shippingAmount = parcel.readParcelable(Estimate::class.java.classLoader)!!,
            shippingTrackNumber = parcel.readString(),
            signature = parcel.readString(),
            subtotal = parcel.readParcelable(Estimate::class.java.classLoader)!!,
            taxes = mutableListOf<Tax>().apply {
                // Built as a mutable list because the tax setter adds to or replaces entries in
                // taxes.
                repeat(parcel.readInt()) {
                    add(Tax.CREATOR.createFromParcel(parcel))
                }
            },
            discount = if (parcel.readInt() != 0) Discount.CREATOR.createFromParcel(parcel) else null,
            terms = parcel.readString(),
            total = parcel.readParcelable(Estimate::class.java.classLoader)!!,
            documentClient = if (parcel.readInt() != 0) DocumentClient.CREATOR.createFromParcel(parcel) else null,
            documentCompany = if (parcel.readInt() != 0) DocumentCompany.CREATOR.createFromParcel(parcel) else null,
            documentItems = mutableListOf<DocumentItem>().apply {
                repeat(parcel.readInt()) {
                    add(DocumentItem.CREATOR.createFromParcel(parcel))
                }
            },
            createdAt = parcel.readLong(),
            updatedAt = parcel.readLong(),
            archived = parcel.readInt() != 0,
            integrations = if (parcel.readInt() != 0) {
                mutableListOf<IntegrationType>().apply {
                    repeat(parcel.readInt()) {
                        add(IntegrationType.valueOf(parcel.readString()!!))
                    }
                }
            } else null,
            syncState = if (parcel.readInt() != 0) parcel.readInt() else null,
            syncError = parcel.readString()
        )

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int) = Array<Estimate?>(size) { null }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Estimate> = Creator()
    }

}
