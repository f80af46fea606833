/*
 * Represents one payment method for invoices: a typed payload with an optional name, timestamps
 * and sync status, parcelled field by field and rendered as localized text. Equality and hashing
 * look only at id, name, type and payload, so two options that differ only in updatedAt, archived
 * or the sync fields compare equal. The write order in writeToParcel must match the read order in
 * CREATOR exactly, or every later field is read from the wrong position.
 */
package com.mivotor.invoices.data.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import saldo.invoice.app.R
import app.ui.flow.IdGenerator

data class PaymentOption(
    val id: String = IdGenerator.newId(),
    var name:     String? = null,
    var payload:  String,
    var type:     String,
    var updatedAt: Long = System.currentTimeMillis(),
    var archived:  Boolean = false,
    @Expose
    var syncState: Int? = 0,
    @Expose
    var syncError: String?         = null
): Parcelable {

    // Sort position by payment type, fixed at construction
    val order: Int = when (type) {
        "Pay_pal" -> 1
        "Check" -> 2
        "Bank_account" -> 3
        "Other" -> 4
        else -> 5
    }

    /**
     * The copy keeps the same id, so the clone equals the original, and order is recomputed from
     * the copied type.
     */
    fun clone() = copy(payload = payload)

    override fun describeContents() = 0

    /**
     * Fields are written in the same sequence createFromParcel reads them: id, name, payload,
     * type, updatedAt, archived, syncState, syncError.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(name)
        writeString(payload)
        writeString(type)
        writeLong(updatedAt)
        writeInt(if(archived) 1 else 0)
        // presence flag followed by the value, or a single 0 when absent
        writeInt(syncState.let { if(it != null) {
            writeInt(1)
            it
        } else 0 })
        writeString(syncError)
    }

    override fun equals(other: Any?): Boolean = when(other) {
        is PaymentOption -> {
            id      == other.id &&
            name    == other.name &&
            type    == other.type &&
            payload == other.payload
        }
        else -> {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + payload.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    private fun typeToText(ctx: Context, type: String) = when(type) {
        "Pay_pal"       -> ctx.getString(R.string.text_paypal_email)
        "Check"         -> ctx.getString(R.string.text_make_checks_payable_to)
        "Bank_account"  -> ctx.getString(R.string.text_bank_transfer)
        "Card"          -> ctx.getString(R.string.text_card)
        "Cash"          -> ctx.getString(R.string.text_cash)
        "Other"         -> ""
        else            -> ""
    }


    /**
     * Cash counts as filled in with no payload at all; every other type needs a non-empty payload,
     * and name is ignored.
     */
    fun isNotEmpty() = type == "Cash" || payload.isNotEmpty()


    /**
     * Builds up to three lines: the type label, then the name, then the payload, with a colon
     * after the label only when something follows it. For example, type Check with name Main and
     * payload 123 gives the label and a colon, then Main and 123 on their own lines. Type Other
     * with only a payload gives just the payload, because its label is empty and so no colon or
     * leading line break is added.
     */
    fun toText(ctx: Context) = StringBuilder().let {
        it.append(typeToText(ctx, type))

        if(it.isNotEmpty() && (!this.name.isNullOrEmpty() || payload.isNotEmpty()))
            it.append(":")

        if(!this.name.isNullOrEmpty()) {
            if(it.isNotEmpty()) it.appendLine()
            it.append(this.name)
        }

        if(payload.isNotEmpty()) {
            if(it.isNotEmpty()) it.appendLine()
            it.append(payload)
        }

        it.toString()
    }



    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentOption> {
            // id, payload and type are asserted non-null because the writer always stores them
            // from non-null properties.
            override fun createFromParcel(parcel: Parcel) = PaymentOption(
                id      = parcel.readString()!!,
                name    = parcel.readString(),
                payload = parcel.readString()!!,
                type    = parcel.readString()!!,
                updatedAt = parcel.readLong(),
                archived = parcel.readInt() != 0,
                syncState = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                syncError = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<PaymentOption>(size)
        }
    }


}
