/*
 * Holds the state of one document item edit form: two copies of the item, the original as opened
 * and the current one being edited, kept in a DocumentItemPair and saved to the SavedStateHandle
 * after each commit. Edits go through commitItem, which hands both copies to an action such as
 * DiscountAmountApplier. Actions change the current copy and call recalculateItem, which applies
 * totals and then publishes name, price, tax, discount and validation values to the LiveData
 * fields. Screen arguments such as tax type, tax-included flag, default tax and item position are
 * read from the saved state on each use. Exit buttons end in one-shot events on actions.
 */
package app.invoice.itemeditor

import app.analytics.Analytics
import app.analytics.logEvent
import android.app.Application
import app.base.AppViewModel
import app.base.SavedStatePair
import invoice.calc.DocumentItemCalculator
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import app.di.AppInjector
import app.attrs2.logError
import app.rx.events.SingleEventLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import app.items.ItemSearchService
import logging.Logger
import saldo.invoice.app.R
import util.StreamEncoder

class DocumentItemEditorViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

    /**
     * Undo store kept in the saved state; commitItem overwrites it with the current pair after
     * every commit that runs.
     */
    private val undoHistory = SavedStatePair<DocumentItem>(savedStateHandle)

    /**
     * Both halves stay null until setItem runs from init.
     */
    internal val itemPair = DocumentItemPair()

    private val itemNameState by lazy { MutableLiveData<ItemFormEvent.TextEntry>() }

    private val itemPriceState by lazy { MutableLiveData<ItemFormEvent.PriceSet>() }

    private val itemQtyState by lazy { MutableLiveData<ItemFormEvent.RateSet>() }

    private val itemTotalState by lazy { MutableLiveData<ItemFormEvent.TotalSet>() }

    private val itemAmountState by lazy { MutableLiveData<ItemFormEvent>() }

    private val itemNameValidState by lazy { MutableLiveData<ItemFormEvent.FlagSet>() }

    private val screenState by lazy { MutableLiveData<ItemFormEvent.FlagsSet>() }

    private val discountToggleState by lazy { MutableLiveData<ItemFormEvent.HiddenSet>() }

    private val discountPercentState by lazy { MutableLiveData<ItemFormEvent.AmountFlagSet>() }

    private val discountAmountState by lazy { MutableLiveData<ItemFormEvent.PriceFlagSet>() }

    private val discountOverLimitState by lazy { MutableLiveData<ItemFormEvent.ValueSet>() }

    private val taxRateOverLimitState by lazy { MutableLiveData<ItemFormEvent.FlagIgnored>() }

    private val taxableState by lazy { MutableLiveData<ItemFormEvent.EnabledSet>() }

    private val taxPerItemState by lazy { MutableLiveData<ItemFormEvent.VisibleSet>() }

    private val taxNameState by lazy { MutableLiveData<ItemFormEvent.TextSet>() }

    private val taxRateState by lazy { MutableLiveData<ItemFormEvent.AmountSet>() }

    private val taxLabelState by lazy { MutableLiveData<ItemFormEvent.CountSet>() }

    private val actionChannel by lazy { SingleEventLiveData<ItemEvent>() }

    private val itemsChannel by lazy { SingleEventLiveData<List<Item>>() }

    /**
     * Every form state in one list, in declaration order.
     */
    internal val editorStates: List<MutableLiveData<out ItemFormEvent>> = listOf(
        itemNameState,
        itemPriceState,
        itemQtyState,
        itemTotalState,
        itemAmountState,
        itemNameValidState,
        screenState,
        discountToggleState,
        discountPercentState,
        discountAmountState,
        discountOverLimitState,
        taxRateOverLimitState,
        taxableState,
        taxPerItemState,
        taxNameState,
        taxRateState,
        taxLabelState
    )

    internal var hasChanges = false

    /**
     * Drives only the discount toggle state and is not derived from the item's discount.
     */
    internal var discountEnabled = false

    /**
     * Written once in init from whether an item was passed in, so it survives process recreation;
     * false if the key is missing.
     */
    private val isNewItem get() = savedStateHandle.get<Any>("isNewItem") as Boolean? ?: false

    private val isTaxIncluded
        get() = savedStateHandle.get<Any>("Editor.TAX_INCLUDED_EXTRA") as Boolean?
            ?: false

    /**
     * Falls back to On_total when no tax type was passed, and this value also picks the tax label
     * and the per-item tax row.
     */
    private val taxType
        get() = savedStateHandle.get<Any>("Editor.TAX_TYPE_EXTRA") as TaxType?
            ?: TaxType.On_total

    override fun setAppComponent(component: AppInjector) {
        component.injectPaywallConfig(this)
    }

    lateinit var taxCalculatorHolder: ItemSearchService

    /**
     * Must be assigned before recalculateItem runs, since that method calls applyTotals on it.
     */
    lateinit var reCalculateDocumentItemAmounts: DocumentItemCalculator

    lateinit var discountCalculatorHolder: StreamEncoder

    /**
     * Receives the close and back click events.
     */
    lateinit var analyticsCore: Analytics

    init {
        // A passed item means editing an existing line. No item means creating a new one for the
        // document whose id is in ID_EXTRA, which must then be present or the !! throws.
        val lastDocItem = savedStateHandle.get<Any>("Editor.DOC_ITEM_EXTRA") as DocumentItem?

        savedStateHandle.set("isNewItem", lastDocItem == null)

        if (lastDocItem == null) {
            val idExtra = savedStateHandle.get<Any>("Editor.ID_EXTRA") as String?
            setItem(DocumentItem(docId = idExtra!!))
            actions.setValue(ItemEvent.Cancel)
        } else {
            setItem(lastDocItem)
            commitItem(itemPair, DiscountFlagUpdate(this))
        }

        // Exactly one flag is true: close for a new item, back for an existing one.
        screenState.setValue(ItemFormEvent.FlagsSet(
            commitCloseState = isNewItem,
            commitBackState = !isNewItem
        ))
    }

    // Hands the original and current item to [commit], then stores the pair in the saved state.
    internal fun commitItem(documentItemPair: DocumentItemPair, commit: (
        originalDocumentItem: DocumentItem,
        currentDocumentItem: DocumentItem
    ) -> Unit, onError: () -> Unit = {}) {
        val originalDocumentItem = documentItemPair.originalDocumentItem
        val currentDocumentItem = documentItemPair.currentDocumentItem

        // Both copies must be set, which setItem ensures once init has run; otherwise onError
        // runs, the error is logged and nothing is saved.
        if (originalDocumentItem == null || currentDocumentItem == null) {
            onError.invoke()

            logError(Throwable("Document item or original document item was not initialized."))
            return
        }

        commit.invoke(originalDocumentItem, currentDocumentItem)

        Logger.d("Save document item state")

        // The saved pair is built from itemPair, not from the documentItemPair argument, and is
        // null if either half of itemPair is null.
        undoHistory.setPair(
            itemPair.originalDocumentItem?.let { originalItem ->
                itemPair.currentDocumentItem?.let { currentItem ->
                    originalItem to currentItem
                }
            }
        )
    }

    /**
     * Each half gets its own clone() of the incoming item, so the current copy can later be
     * compared with the original. The current copy is then recalculated to fill totals and form
     * states.
     */
    private fun setItem(documentItem: DocumentItem) {
        itemPair.originalDocumentItem = documentItem.clone()
        itemPair.currentDocumentItem = documentItem.clone()

        commitItem(itemPair, { _, currentDocumentItem ->
            recalculateItem(currentDocumentItem)
        })
    }

    /**
     * Pushes the four main field values as they stand after recalculation.
     */
    internal fun updateItemState(documentItem: DocumentItem) {
        itemNameState.setValue(ItemFormEvent.TextEntry(documentItem.itemName))

        itemPriceState.setValue(ItemFormEvent.PriceSet(documentItem.price))

        itemQtyState.setValue(ItemFormEvent.RateSet(documentItem.qty))

        itemTotalState.setValue(ItemFormEvent.TotalSet(documentItem.total))
    }

    internal fun updateTaxState(documentItem: DocumentItem) {
        taxableState.setValue(ItemFormEvent.EnabledSet(documentItem.isTaxable))

        // Per-item tax fields are shown only for a taxable item when the document taxes per item.
        taxPerItemState.setValue(ItemFormEvent.VisibleSet(
            visible = (documentItem.isTaxable && taxType == TaxType.Per_item)
        ))

        taxNameState.setValue(ItemFormEvent.TextSet(documentItem.tax?.name))

        taxRateState.setValue(ItemFormEvent.AmountSet(documentItem.tax?.rate))

        // For example, taxable with Per_item and tax included gives the included-tax string, and
        // taxable with On_total gives the invoice string. A None tax type gives no label, and a
        // non-taxable item otherwise gets the non-taxable string.
        taxLabelState.setValue(ItemFormEvent.CountSet(
            when {
                documentItem.isTaxable -> {
                    when (taxType) {
                        TaxType.Per_item -> {

                            if (isTaxIncluded) R.string.text_item_price_included_tax
                            else R.string.text_item_price_not_included_tax
                        }
                        TaxType.On_total -> {

                            R.string.text_invoice_price_not_included_tax

                        }
                        TaxType.None -> {

                            null
                        }
                    }
                }
                else -> {
                    when (taxType) {
                        TaxType.None -> {
                            null
                        }
                        else -> R.string.text_item_non_taxable
                    }
                }
            }
        ))
    }

    internal fun updateDiscountState(documentItem: DocumentItem) {
        // The toggle follows discountEnabled, not the item.
        discountToggleState.setValue(ItemFormEvent.HiddenSet(discountEnabled))

        // Both fields get their value, null included. Only the field matching the discount type is
        // enabled, so a null discount enables neither.
        documentItem.discount.let { discount ->
            discountPercentState.setValue(ItemFormEvent.AmountFlagSet(
                amount = discount?.percentage,
                enabled = discount?.type == DiscountType.Percentage
            ))

            discountAmountState.setValue(ItemFormEvent.PriceFlagSet(
                price = discount?.amount,
                enabled = discount?.type == DiscountType.Amount
            ))
        }
    }

    internal fun updateValidationState(documentItem: DocumentItem) {
        // Each over-limit flag is true when its percentage exceeds 100, with a missing rate
        // counted as 0. Input is valid only with a non-empty name and neither flag set; for
        // example, name "Pen" with tax rate 120 gives invalid input and raises the tax over-limit
        // flag.
        val isDocumentItemNameValid = documentItem.itemName.isNotEmpty()
        val isTaxRateValid = (documentItem.tax?.rate ?: 0.0) > 100
        val isDiscountRateValid = (documentItem.discount?.percentage ?: 0.0) > 100

        val isInputValid = isDocumentItemNameValid &&
                !isTaxRateValid && !isDiscountRateValid

        itemNameValidState.setValue(ItemFormEvent.FlagSet(isInputValid))

        taxRateOverLimitState.setValue(ItemFormEvent.FlagIgnored(isTaxRateValid))

        discountOverLimitState.setValue(ItemFormEvent.ValueSet(isDiscountRateValid))
    }

    internal fun recalculateItem(documentItem: DocumentItem) {
        // Totals are applied first so the update calls below publish the recalculated values; the
        // default tax comes from TAX_EXTRA and may be null.
        reCalculateDocumentItemAmounts.applyTotals(
            item = documentItem,
            taxType = taxType,
            includeTax = isTaxIncluded,
            tax = savedStateHandle.get<Any>("Editor.TAX_EXTRA") as Tax?
        )

        updateItemState(documentItem)

        updateTaxState(documentItem)

        updateDiscountState(documentItem)

        updateValidationState(documentItem)
    }

    // A new item is closed, an existing one is left with back.
    fun onExitClicked() {
        // A new item closes at once only when the current copy equals the original; any edit asks
        // for a discard confirmation instead.
        if (isNewItem) {
            analyticsCore.logEvent("item_close_clicked")

            commitItem(itemPair, { originalItem, currentItem ->
                if (currentItem == originalItem) {
                    undoHistory.clear()
                    actions.setValue(ItemEvent.Close)
                } else {
                    actions.setValue(ItemEvent.ShowDiscardDialog)
                }
            })
        } else {
            analyticsCore.logEvent("item_back_clicked")

            // An existing item cannot leave with an empty name; the name field shows its error and
            // no event is sent.
            commitItem(itemPair, { _, currentItem ->
                if (currentItem.itemName.isEmpty()) {
                    itemNameState.setValue(ItemFormEvent.TextEntry(showError = true))
                } else {
                    // The inner commit sends ItemMoved with the current copy and the position from
                    // ITEM_POS_EXTRA, which must hold an Int or the cast fails.
                    commitItem(itemPair, { _, savedItem ->
                        actions.setValue(ItemEvent.ItemMoved(savedItem, savedStateHandle.get<Any>("Editor.ITEM_POS_EXTRA") as Int))
                    })
                }
            })
        }
    }

    val nameState: MutableLiveData<ItemFormEvent.TextEntry> get() = itemNameState

    /**
     * One-shot screen events: Close, ShowDiscardDialog, ItemMoved, and the Cancel that init sends
     * for new items.
     */
    val actions: SingleEventLiveData<ItemEvent> get() = actionChannel

    val itemsStream: SingleEventLiveData<List<Item>> get() = itemsChannel

    /** True while the item being edited is a new one (not yet on the document). */
    val isNewDocumentItem: Boolean get() = isNewItem

    /** The saved state the editor was opened with (its arguments). */
    val savedState: SavedStateHandle get() = savedStateHandle

    /** The item catalog search the name field runs. */
    val searchItems: ItemSearchService get() = taxCalculatorHolder

    /** The holder of the item repository the done button saves the item through. */
    val saveItemByDocItem: StreamEncoder get() = discountCalculatorHolder

    /** Close or back, as the screen's buttons and the back key call it. */
    fun onCloseClicked() = onExitClicked()

    /**
     * Mutable holder of the two copies; commitItem refuses to run its action while either half is
     * null.
     */
    data class DocumentItemPair(
        var originalDocumentItem: DocumentItem? = null,
        var currentDocumentItem: DocumentItem? = null
    )

    companion object {
        /** [recalculateItem] in the form the edit actions call it. */
        fun recalculateItem(viewModel: DocumentItemEditorViewModel, item: DocumentItem) = viewModel.recalculateItem(item)
    }

}
