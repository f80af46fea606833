/*
 * Hosts the screen for editing one document line item: it inflates the form, wires every input to
 * listener objects that receive this fragment, and redraws the form from the view model. State
 * flows one way: widgets report edits through those listeners, the view model publishes
 * `ItemFormEvent` view states and one-off `ItemEvent` actions, and `onViewCreated` maps each of
 * those onto specific views or navigation results. Dependencies are injected in `onCreate`, which
 * must run before `onViewCreated` reads the formatter and adapter fields. The fragment also logs a
 * "item_shown" analytics event and adjusts the toolbar look as the scroll view reaches or leaves
 * its edge.
 */
package com.mivotor.invoices.ui.base.editor.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import app.invoice.document.AmountFormatProvider
import app.invoice.document.PriceFormatter
import app.invoice.itemeditor.ClearClickListener
import app.invoice.itemeditor.ConfirmClickListener
import itemeditor.DiscardClickListener
import app.invoice.itemeditor.DocumentItemEditorViewModel
import app.invoice.itemeditor.DoneClickListener
import app.invoice.itemeditor.FixedPriceListener
import app.invoice.itemeditor.ItemAutocompleteListener
import app.invoice.itemeditor.ItemEvent
import app.invoice.itemeditor.ItemFormEvent
import app.invoice.itemeditor.ItemPositionClickListener
import itemeditor.KeepEditingClickListener
import app.invoice.itemeditor.PriceListener
import app.invoice.itemeditor.QuantityListener
import app.invoice.itemeditor.RateChangeListener
import app.invoice.itemeditor.RateListener
import app.invoice.itemeditor.RefreshAction
import app.invoice.itemeditor.ResetListener
import app.invoice.itemeditor.TaxCheckedListener
import app.invoice.itemeditor.TaxNameTextListener
import app.invoice.itemeditor.TaxableToggleListener
import app.invoice.itemeditor.TitleTextWatcher
import app.itemeditor.ItemsAutocompleteAdapter
import app.ui.flow.EntityMappers
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.roundTo
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView
import app.analytics.logEvent
import com.mivotor.invoices.ui.base.analytics
import com.mivotor.invoices.ui.base.fragmentContext
import java.text.DecimalFormat
import javax.inject.Inject
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.view.OneLineEditRowWithPercentage
import saldo.utils.view.OneLineRowWithDouble
import saldo.utils.view.OneLineRowWithPercentage
import saldo.utils.view.OneLineRowWithPrice

class EditDocumentItemFragment : NestedScrolledFragment() {

    /**
     * Injected in `onCreate`; reading any of these `lateinit` fields before that throws
     * `UninitializedPropertyAccessException`.
     */
    @Inject
    lateinit var formatPrice: PriceFormatter

    @Inject
    lateinit var getCurrentAmountFormat: AmountFormatProvider

    @Inject
    lateinit var itemsAutocompleteAdapter: ItemsAutocompleteAdapter

    /**
     * Handed to the base class through `getScrollViewId`, which uses it to find the scroll
     * container that drives `onAtEdgeChanged`.
     */
    private val nestedScrollViewId = R.id.nestedScrollView
    /**
     * Scoped to this fragment by `viewModels()`, so the same instance, with its streams, survives
     * configuration changes until the fragment is removed for good.
     */
    val viewModel by viewModels<DocumentItemEditorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before `onViewCreated`, because that method sets up the price views and the
        // autocomplete list from the injected fields.
        component().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.run {
            // Each view state names one part of the form; the branches below look the view up
            // again on every event instead of caching it, so they always act on the current view.
            EntityMappers.observeViewStates(this@EditDocumentItemFragment, editorStates) { event ->
                when (event) {
                    is ItemFormEvent.TextEntry -> {
                        requireView().findViewById<AutoCompleteTextView>(R.id.etItemTitle)
                            .setText(event.text)
                        requireView().findViewById<AppCompatImageView>(R.id.ivTitleError)
                            .setVisible(event.flag)
                    }

                    is ItemFormEvent.RateSet -> {
                        // Writes the quantity field from the view model's value.
                        requireView().findViewById<OneLineRowWithDouble>(R.id.tvQuantity).doubleView.apply {
                            event.value.let { rate ->
                                if (!isFocused && !rate.isNaN() && rate != 0.0) {
                                    // `notifyChanges` is cleared around the programmatic write and
                                    // set again after it, so the update is not reported back
                                    // through the quantity listener as a new edit.
                                    notifyChanges = false
                                    value = rate.roundTo(maxDecimals)
                                    // The pattern keeps at most two fraction digits and drops
                                    // trailing zeros: 2.5 shows as "2.5", 3.0 as "3", 1.236 as
                                    // "1.24".
                                    setText(DecimalFormat("######.##").format(value))
                                    notifyChanges = true
                                }
                            }
                        }
                    }

                    is ItemFormEvent.PriceSet -> {
                        // Price, total and the discount amounts below are set with `animate =
                        // false`, so restored or recomputed values appear at once.
                        requireView().findViewById<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView.setPriceValue(event.price, animate = false)
                    }

                    is ItemFormEvent.TotalSet -> {
                        requireView().findViewById<OneLineRowWithPrice>(R.id.tvAmount).priceView.setPriceValue(event.amount, animate = false)
                    }

                    is ItemFormEvent.EmptyEvent -> requireView().findViewById<FrameLayout>(R.id.vLoading).visibility = View.VISIBLE


                    is ItemFormEvent.FlagSet -> requireView().findViewById<MaterialButton>(R.id.btnTopBarDone).isEnabled = event.flag

                    is ItemFormEvent.FlagsSet -> {
                        // Shows or hides the done and delete toolbar areas independently of each
                        // other.
                        requireView().findViewById<FrameLayout>(R.id.toolbarDone).setVisible(event.enabled)
                        requireView().findViewById<FrameLayout>(R.id.toolbarDelete).setVisible(event.visible)
                    }

                    is ItemFormEvent.CountSet -> {
                        // A null value clears the tax description; any other value is passed
                        // straight to `setText`.
                        if (event.count == null) {
                            requireView().findViewById<TextView>(R.id.tvTaxDescription).text = null
                        } else {
                            requireView().findViewById<TextView>(R.id.tvTaxDescription).setText(event.count)
                        }
                    }

                    is ItemFormEvent.TextSet -> requireView().findViewById<OneLineEditRowWithPercentage>(R.id.etTaxName).setText(event.text)
                    is ItemFormEvent.AmountSet -> requireView().findViewById<OneLineEditRowWithPercentage>(R.id.etTaxName).percentageView.setPercentageValue(event.amount, false)

                    is ItemFormEvent.HiddenSet -> {
                        // One flag drives the discount switch and both discount rows, the
                        // percentage row and the fixed-price row, so they always change together.
                        requireView().findViewById<SwitchCompat>(R.id.switchDiscount).isChecked = event.flag
                        requireView().findViewById<OneLineRowWithPercentage>(R.id.tvDiscountPercentage).visibility = if (event.flag) View.VISIBLE else View.GONE
                        requireView().findViewById<OneLineRowWithPrice>(R.id.tvDiscountFixedPrice).visibility = if (event.flag) View.VISIBLE else View.GONE

                        // The discount error is only hidden here, when discounts are off; showing
                        // it is left to `ValueSet`.
                        if (!event.flag) {
                            requireView().findViewById<TextView>(R.id.tvDiscountError).visibility = View.GONE
                        }
                    }

                    is ItemFormEvent.AmountFlagSet -> {
                        // The percentage and fixed-price discount rows each get a value and an
                        // active state, set by their own events.
                        requireView().findViewById<OneLineRowWithPercentage>(R.id.tvDiscountPercentage).apply {
                            percentageView.setPercentageValue(event.amount, false)
                            setActive(event.flag)
                        }
                    }

                    is ItemFormEvent.PriceFlagSet -> {
                        requireView().findViewById<OneLineRowWithPrice>(R.id.tvDiscountFixedPrice).apply {
                            priceView.setPriceValue(event.amount, animate = false)
                            setActive(event.flag)
                        }
                    }

                    is ItemFormEvent.ValueSet -> requireView().findViewById<TextView>(R.id.tvDiscountError).visibility = if (event.flag) View.VISIBLE else View.GONE

                    is ItemFormEvent.EnabledSet -> {
                        // The switch state and the tax row's visibility both follow the same flag;
                        // `VisibleSet` below changes the row's visibility without touching the
                        // switch.
                        requireView().findViewById<SwitchCompat>(R.id.switchTax).also {
                            it.isChecked = event.flag
                        }
                        requireView().findViewById<OneLineEditRowWithPercentage>(R.id.etTaxName).visibility = if (event.flag) View.VISIBLE else View.GONE
                    }
                    is ItemFormEvent.VisibleSet -> requireView().findViewById<OneLineEditRowWithPercentage>(R.id.etTaxName).visibility = if (event.flag) View.VISIBLE else View.GONE
                    else -> Unit
                }
            }
            // Actions are one-off events, in contrast to the redrawn view states above; each one
            // opens a dialog, moves focus, returns a result or refreshes.
            EntityMappers.observeLiveData(this@EditDocumentItemFragment, actions) { event ->
                when (event) {
                    is ItemEvent.Save -> {
                        // A dialog lets the user choose between discarding changes, handled by
                        // `DiscardClickListener` with this fragment, and keeping editing.
                        MaterialAlertDialogBuilder(fragmentContext(), R.style.DiscardDialogTheme)
                            .setMessage(R.string.text_discard_changes)
                            .setNegativeButton(R.string.text_discard, DiscardClickListener(this@EditDocumentItemFragment))
                            .setPositiveButton(R.string.text_keep_editing, KeepEditingClickListener)
                            .show()
                    }
                    is ItemEvent.Cancel -> {
                        // The view may already be gone when this runs, so the safe calls skip
                        // showing the keyboard instead of failing.
                        getView()?.findViewById<AutoCompleteTextView>(R.id.etItemTitle)?.run {
                            showKeyboardOnView(this)
                        }
                    }
                    is ItemEvent.ItemMoved -> {
                        // Sends the item together with its position as a pair under the update
                        // key; the two results below send the item alone for adding and the count
                        // for deleting by position.
                        sendResult(this@EditDocumentItemFragment, "Editor.UPDATE_ITEM_EXTRA", event.item to event.position)
                    }
                    is ItemEvent.ItemSelected -> {
                        sendResult(this@EditDocumentItemFragment, "Editor.ADD_ITEM_EXTRA", event.item)
                    }
                    is ItemEvent.QuantitySet -> {
                        sendResult(this@EditDocumentItemFragment, "Editor.DELETE_ITEM_IN_POSITION_EXTRA", event.count)
                    }
                    is ItemEvent.Refresh -> refresh(this@EditDocumentItemFragment)
                    else -> Unit
                }
            }
        }
        // The currency comes from the fragment arguments and is null when the
        // "Editor.CURRENCY_EXTRA" entry or the arguments are missing.
        EntityMappers.observeLiveData(this, viewModel.itemsStream) { items ->
            itemsAutocompleteAdapter.submitList(items, arguments?.getParcelable<Currency>("Editor.CURRENCY_EXTRA"))
        }


        // The adapter's selection callback is set before the adapter is attached, so choosing a
        // suggestion goes through `ItemAutocompleteListener`.
        requireView().findViewById<RecyclerView>(R.id.rvItems).also {
            itemsAutocompleteAdapter.onItemSelected = ItemAutocompleteListener(this@EditDocumentItemFragment)
            it.adapter = itemsAutocompleteAdapter
        }
        // Unit price, total and fixed discount all use the injected formatter and the amount
        // format read once here; a later change to the current format is not picked up while this
        // view exists.
        requireView().findViewById<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView.apply {
            setPriceFormatter(formatter = formatPrice)
            setAmountFormat(getCurrentAmountFormat.currentAmountFormat())
            setOnPriceChangedListener(PriceListener(this@EditDocumentItemFragment))
        }
        requireView().findViewById<OneLineRowWithDouble>(R.id.tvQuantity).doubleView.apply {
            setOnDoubleChangedListener(QuantityListener(this@EditDocumentItemFragment))
        }
        requireView().findViewById<OneLineRowWithPrice>(R.id.tvAmount).priceView.apply {
            setPriceFormatter(formatter = formatPrice)
            setAmountFormat(getCurrentAmountFormat.currentAmountFormat())
        }

        // The title watcher, the top-bar buttons and the tax and discount controls below all get
        // listener objects built with this fragment, which pass user input on.
        requireView().findViewById<AutoCompleteTextView>(R.id.etItemTitle).addTextChangedListener(TitleTextWatcher(this))

        // Close, back, done and delete use the app's safe-click helper with its default settings.
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListenerWithDefaults(clickListener = ClearClickListener(this))
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarBack).setOnSafeClickListenerWithDefaults(clickListener = ConfirmClickListener(this))
        requireView().findViewById<MaterialButton>(R.id.btnTopBarDone).setOnSafeClickListenerWithDefaults(clickListener = DoneClickListener(this))
        requireView().findViewById<MaterialButton>(R.id.btnTopBarDelete).setOnSafeClickListenerWithDefaults(clickListener = ItemPositionClickListener(this))

        // Add item taxes
        requireView().findViewById<SwitchCompat>(R.id.switchTax).setOnCheckedChangeListener(TaxCheckedListener(this))
        // The tax percentage field takes two callbacks: `RateChangeListener` and `RefreshAction`.
        requireView().findViewById<OneLineEditRowWithPercentage>(R.id.etTaxName).percentageView.setPercentageCallbacks(
                RateChangeListener(this),
                RefreshAction(this)
        )
        requireView().findViewById<OneLineEditRowWithPercentage>(R.id.etTaxName).setTextListener(TaxNameTextListener(this))

        // Add item discounts
        requireView().findViewById<SwitchCompat>(R.id.switchDiscount).setOnCheckedChangeListener(TaxableToggleListener(this))
        requireView().findViewById<OneLineRowWithPrice>(R.id.tvDiscountFixedPrice).priceView.apply {
            setPriceFormatter(formatter = formatPrice)
            setAmountFormat(getCurrentAmountFormat.currentAmountFormat())
            setOnPriceChangedListener(FixedPriceListener(this@EditDocumentItemFragment))

        }
        // The discount percentage uses `RateListener` and `ResetListener` as its two callbacks.
        requireView().findViewById<OneLineRowWithPercentage>(R.id.tvDiscountPercentage).percentageView.apply {
            setPercentageCallbacks(RateListener(this@EditDocumentItemFragment), ResetListener(this@EditDocumentItemFragment))
        }
        // The parent screen is logged from the document type argument: 1 gives "invoice", 2 gives
        // "estimate"; a missing argument (default -1), missing arguments (null) or any other value
        // logs the event without "parent_screen".
        analytics().logEvent("item_shown") {
            when (arguments?.getInt("Editor.DOC_TYPE_EXTRA", -1)) {
                1 -> putString("parent_screen", "invoice")
                2 -> putString("parent_screen", "estimate")
            }
        }
    }

    /**
     * Inflates without attaching to `container`, leaving that to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_edit_document_item, container, false)

    /**
     * Tells the view model that close was requested and returns false to the base class; the view
     * model's actions decide what follows, for example the discard dialog.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onCloseClicked()
        return false
    }

    override fun getScrollViewId(): Int {
        return nestedScrollViewId
    }

    /**
     * In a dark theme the status bar and both toolbar areas switch between the background colour
     * when `flat` is true and the surface colour when it is false; in a light theme only the
     * toolbars' elevation changes, 0 when `flat` is true and 4 dp converted to pixels otherwise.
     */
    override fun onAtEdgeChanged(flat: Boolean) {
        if (fragmentContext().isDarkTheme()) {
            val color = fragmentContext().getThemeColor(if (flat) R.attr.appColorBackground else R.attr.appColorSurface)
            setStatusBarColor(color)
            // Safe calls make this a no-op if the view is not present.
            view?.findViewById<FrameLayout>(R.id.toolbarDone)?.setBackgroundColor(color)
            view?.findViewById<FrameLayout>(R.id.toolbarDelete)?.setBackgroundColor(color)
        } else {
            val elevation = if (flat) 0f else 4.dpToPx().toFloat()
            view?.findViewById<FrameLayout>(R.id.toolbarDone)?.elevation = elevation
            view?.findViewById<FrameLayout>(R.id.toolbarDelete)?.elevation = elevation
        }
    }


    companion object {
        const val zero = 0
    }
}
