/*
 * Holds one line of a document: name, price, quantity, money totals, optional tax and discount,
 * and a position. clone gives a copy with fresh money, tax and discount objects. equals and
 * hashCode compare the same ten fields and leave out docId and order. writeToParcel and
 * Creator.createFromParcel must stay in step: each handles the fields in constructor order, and
 * tax and discount each follow a 1/0 presence flag.
 */
package com.mivotor.invoices.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import saldo.utils.entities.Money
import app.ui.flow.IdGenerator

data class DocumentItem(
    @Expose val id: String = IdGenerator.generateId(),
    var docId: String? = null,
    var total: Money = Money(0),
    var subtotal: Money = Money(0),
    var taxAmount: Money = Money(0),
    var itemName: String = "",
    var price: Money = Money(0),
    var qty: Double = 1.0,

    var isTaxable : Boolean = false,
    var tax: Tax? = null,
    var discount: Discount? = null,

    var order:Int,
) : Parcelable{

    /** Copies the item with fresh copies of its money values, tax and discount. */
    fun clone(): DocumentItem {
        // copy keeps id, docId and order, and a null tax comes back as a new default Tax instead
        // of null.
        return copy(
            total = total.copy(),
            subtotal = subtotal.copy(),
            price = price.copy(),
            taxAmount = taxAmount.copy(),
            tax = tax?.copy() ?: Tax(),
            discount = discount?.copy()
        )
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is DocumentItem -> {
                // docId and order are not compared, so two items that differ only in those count
                // as equal.
                id == other.id &&
                        total == other.total &&
                        subtotal == other.subtotal &&
                        itemName == other.itemName &&
                        price == other.price &&
                        qty == other.qty &&
                        tax == other.tax &&
                        taxAmount == other.taxAmount &&
                        discount == other.discount &&
                        isTaxable == other.isTaxable

            }
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Folds the same fields as equals with the factor 31, so equal items hash alike, and a
        // null tax or discount adds 0.
        var result = id.hashCode()
        result = 31 * result + total.hashCode()
        result = 31 * result + subtotal.hashCode()
        result = 31 * result + itemName.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + qty.hashCode()
        result = 31 * result + (tax?.hashCode() ?: 0)
        result = 31 * result + taxAmount.hashCode()
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + isTaxable.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the read order in createFromParcel, so adding or moving a field
        // means changing both.
        parcel.writeString(id)
        parcel.writeString(docId)
        parcel.writeParcelable(total, flags)
        parcel.writeParcelable(subtotal, flags)
        parcel.writeParcelable(taxAmount, flags)
        parcel.writeString(itemName)
        parcel.writeParcelable(price, flags)
        parcel.writeDouble(qty)
        parcel.writeInt(if (isTaxable) 1 else 0)
        // Writes 1 and then the tax's own fields, or only 0 when there is no tax, so the reader
        // knows whether a tax follows.
        tax?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

        discount?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DocumentItem> {
        override fun createFromParcel(parcel: Parcel): DocumentItem {
            // Reads each field by position into the constructor. A null id, item name or money
            // value throws at the !!, while docId may come back null.
            return DocumentItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable(DocumentItem::class.java.classLoader)!!,
                parcel.readParcelable(DocumentItem::class.java.classLoader)!!,
                parcel.readParcelable(DocumentItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readParcelable(DocumentItem::class.java.classLoader)!!,
                parcel.readDouble(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) Tax.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Discount.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DocumentItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field to rebuild items from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentItem> = Creator()
    }
}
