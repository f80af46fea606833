/*
 * Routes a result key from an editor screen to the matching InvoiceListener callback on the
 * fragment. Each recognized key fetches the saved value with takeSavedData under that same key,
 * and only a non-null value reaches the listener. Unknown or null keys do nothing. The fragment
 * must implement InvoiceListener, because each branch casts it and the cast throws otherwise.
 */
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
 * Implements a function of the result key, so an instance can be passed wherever a (String?) ->
 * Unit callback is expected.
 */
class EditorResultHandler(
    private val fragment: BaseFragment
) : Function1<String?, Unit> {

    override fun invoke(key: String?) {
        when (key) {
            "Editor.NUMBER_EXTRA" -> {
                // The key string is also the saved-data key, so the value must have been stored
                // under exactly this name.
                fragment.takeSavedData<String>(key)?.let {
                    (fragment as InvoiceListener).onTitleChanged(
                        it
                    )
                }
            }

            "Editor.TAX_EXTRA" -> {
                // The triple is unpacked by position: tax, tax type, then the flag, in the order
                // onTaxChanged takes them.
                fragment.takeSavedData<Triple<Tax, TaxType, Boolean>>(key)?.let {
                    (fragment as InvoiceListener).onTaxChanged(
                        it.first,
                        it.second,
                        it.third
                    )
                }
            }

            "Editor.DISCOUNT_EXTRA" -> {
                // The amount is read as any Number and widened to Double, so an Int 5 arrives as
                // 5.0.
                fragment.takeSavedData<Triple<Number, Money, DiscountType>>(key)?.let {
                    (fragment as InvoiceListener).onDiscountChanged(
                        it.first.toDouble(),
                        it.second,
                        it.third
                    )
                }
            }

            "Editor.PHOTOS_EXTRA" -> {
                fragment.takeSavedData<List<String>>(key)?.let {
                    (fragment as InvoiceListener).onNotesChanged(
                        it
                    )
                }
            }

            "Editor.DOCUMENT_COMPANY_EXTRA" -> {
                fragment.takeSavedData<DocumentCompany>(key)?.let {
                    (fragment as InvoiceListener).onCompanyChanged(
                        it
                    )
                }
            }

            "Editor.ADD_ITEM_EXTRA" -> {
                fragment.takeSavedData<DocumentItem>(key)?.let {
                    (fragment as InvoiceListener).onDocumentItemRemoved(
                        it
                    )
                }
            }

            "Editor.DELETE_ITEM_IN_POSITION_EXTRA" -> {
                fragment.takeSavedData<Int>(key)?.let {
                    (fragment as InvoiceListener).onItemCountChanged(
                        it
                    )
                }
            }

            "Editor.UPDATE_ITEM_EXTRA" -> {
                // The position is also read as a Number and narrowed with toInt, which drops any
                // fraction: 3.0 becomes 3 and 2.9 becomes 2.
                fragment.takeSavedData<Pair<DocumentItem, Number>>(key)?.let {
                    (fragment as InvoiceListener).onDocumentItemMoved(
                        it.first,
                        it.second.toInt()
                    )
                }
            }

            "Editor.DUE_TYPE_EXTRA" -> {
                fragment.takeSavedData<DueType>(key)?.let {
                    (fragment as InvoiceListener).onDueTypeChanged(
                        it
                    )
                }
            }

            "Editor.SHIPPING_EXTRA" -> {
                fragment.takeSavedData<Shipping>(key)?.let {
                    (fragment as InvoiceListener).onShippingChanged(
                        it
                    )
                }
            }

            else -> Unit
        }
    }
}
