package app.main

import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Shipping
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData
import saldo.utils.entities.Money

/**
 * Maps a result key to one InvoiceListener callback. Null or unrecognised keys do nothing. The
 * cast to InvoiceListener happens only when a known key has stored data, and a fragment that does
 * not implement InvoiceListener throws ClassCastException there.
 */
class EditorResultHandler(
    private val fragment: BaseFragment
) : Function1<String?, Unit> {

    override fun invoke(key: String?) {
        when (key) {
            "Editor.NUMBER_EXTRA" -> {
                // A null from takeSavedData skips the callback.
                fragment.takeSavedData<String>(key)?.let {
                    (fragment as InvoiceListener).onTitleChanged(
                        title = it
                    )
                }
            }

            "Editor.TAX_EXTRA" -> {
                fragment.takeSavedData<Triple<Tax, TaxType, Boolean>>(key)?.let {
                    (fragment as InvoiceListener).onTaxChanged(
                        tax = it.first,
                        taxType = it.second,
                        includesAllItems = it.third
                    )
                }
            }

            "Editor.DISCOUNT_EXTRA" -> {
                fragment.takeSavedData<Triple<Number, Money, DiscountType>>(key)?.let {
                    (fragment as InvoiceListener).onDiscountChanged(
                        discountPercent = it.first.toDouble(),
                        discount = it.second,
                        discountType = it.third
                    )
                }
            }

            "Editor.PHOTOS_EXTRA" -> {
                // The element type is left open as List<*>, and the list is passed on unchecked.
                fragment.takeSavedData<List<*>>(key)?.let {
                    (fragment as InvoiceListener).onNotesChanged(
                        notes = it
                    )
                }
            }

            "Editor.DOCUMENT_COMPANY_EXTRA" -> {
                fragment.takeSavedData<DocumentCompany>(key)?.let {
                    (fragment as InvoiceListener).onCompanyChanged(
                        company = it
                    )
                }
            }

            "Editor.ADD_ITEM_EXTRA" -> {
                fragment.takeSavedData<DocumentItem>(key)?.let {
                    (fragment as InvoiceListener).onDocumentItemRemoved(
                        item = it
                    )
                }
            }

            "Editor.DELETE_ITEM_IN_POSITION_EXTRA" -> {
                fragment.takeSavedData<Int>(key)?.let {
                    (fragment as InvoiceListener).onItemCountChanged(
                        itemCount = it
                    )
                }
            }

            "Editor.UPDATE_ITEM_EXTRA" -> {
                // Position is read as Number. toInt() truncates a fractional value, so 2.9 becomes
                // 2.
                fragment.takeSavedData<Pair<DocumentItem, Number>>(key)?.let {
                    (fragment as InvoiceListener).onDocumentItemMoved(
                        item = it.first,
                        position = it.second.toInt()
                    )
                }
            }

            "Editor.DUE_TYPE_EXTRA" -> {
                fragment.takeSavedData<DueType>(key)?.let {
                    (fragment as InvoiceListener).onDueTypeChanged(
                        dueType = it
                    )
                }
            }

            "Editor.SHIPPING_EXTRA" -> {
                fragment.takeSavedData<Shipping>(key)?.let {
                    (fragment as InvoiceListener).onShippingChanged(
                        shipping = it
                    )
                }
            }

            else -> Unit
        }
    }
}
