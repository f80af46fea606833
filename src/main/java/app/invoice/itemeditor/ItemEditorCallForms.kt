package app.invoice.itemeditor

import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import invoice.calc.DocumentItemCalculator
import io.reactivex.Flowable
import io.reactivex.Single
import saldo.utils.entities.Money
import util.StreamEncoder

// The forms in which the item editor's actions call the view model, the entities and the
// calculator, each passing straight to the member it names.

/** A new item of the document [docId]; the document renumbers its items when it saves them. */
fun DocumentItem(docId: String): DocumentItem = DocumentItem(docId = docId, order = 0)

fun DocumentItemCalculator.applyTotals(item: DocumentItem, taxType: TaxType, includeTax: Boolean, tax: Tax?) =
    applyTotals(documentItem = item, taxType = taxType, isInclusive = includeTax, tax = tax)

fun DocumentItemEditorViewModel.isNewItem(): Boolean = isNewDocumentItem

/** The saved state's values by key. */
val SavedStateHandle.values: Map<String, Any?> get() = keys().associateWith { get<Any?>(it) }

/** The item repository a StreamEncoder built from one holds. */
val StreamEncoder.repository: Any? get() = dependency

val Discount.isNotZero: Boolean get() = isNotZero()

operator fun Money.times(factor: Long): Money = times(factor.toDouble())

var DocumentItem.taxable: Boolean
    get() = isTaxable
    set(value) {
        isTaxable = value
    }

internal fun recalculateItem(viewModel: DocumentItemEditorViewModel, item: DocumentItem) = viewModel.recalculateItem(item)

/** Runs [single] on IO and hands [resultHandler] the value, or null and the error, on the main thread. */
@Suppress("UNCHECKED_CAST")
fun <T> BaseViewModel.callSingle(single: Single<T>, resultHandler: (T?, Throwable?) -> Unit) =
    (single as Single<Any?>).callSingle(action = { value, error -> resultHandler(value as T?, error) })

/** Runs [flowable] on IO and hands every value to [action] on the main thread. */
@Suppress("UNCHECKED_CAST")
fun <T> BaseViewModel.callMaybe(flowable: Flowable<T>, action: (T) -> Unit) =
    (flowable as Flowable<Any?>).callMaybe(action = { action(it as T) })
