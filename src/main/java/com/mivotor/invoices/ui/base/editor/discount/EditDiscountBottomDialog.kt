/*
 * Bottom sheet that edits an invoice discount as either a percentage or a fixed amount, given the
 * subtotal passed in its arguments. It takes the editor view model from the host activity and
 * seeds it from the incoming Discount. It then draws whatever states that view model emits: the
 * two field values, which field is active, and whether the error line shows. The input listeners
 * and the save button receive this dialog and reach the view model through viewModel. When the
 * view model emits ShowDiscountExtra, the sheet returns percent, amount and type as a Triple
 * through sendResult.
 */
package com.mivotor.invoices.ui.base.editor.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.attrs2.roundToDecimals
import app.errors.EditorHost
import app.discount.AmountInputListener
import app.discount.EditDiscountAction as Event
import app.discount.EditDiscountClickListener as EditDiscountDialogClickListener
import app.discount.EditDiscountState
import app.discount.EditDiscountViewModel
import app.discount.PercentInputListener
import com.mivotor.invoices.ui.base.editor.item.setAmountFormat
import com.mivotor.invoices.ui.base.editor.item.setFormatter
import com.mivotor.invoices.ui.base.editor.item.setPercentageCallbacks
import com.mivotor.invoices.ui.base.editor.item.setPriceValue
import livedata.observeLiveData
import livedata.observeViewStates
import app.ui.util.dpToPx
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_edit_discount.*
import saldo.invoice.app.R
import saldo.utils.entities.Money
import saldo.utils.lifecycle.BaseViewState
import ui.input.EmptyAction

class EditDiscountBottomDialog : BaseBottomDialog() {

    /**
     * Set in onViewCreated before any listener is attached; because it is lateinit, reading
     * viewModel earlier throws.
     */
    private lateinit var editDiscountViewModel: EditDiscountViewModel

    /** The editor's view model, as its input listeners read it. */
    val viewModel: EditDiscountViewModel get() = editDiscountViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModelFactory = viewModelFactory
        val activity = requireActivity()
        // The view model is scoped to the activity, so the host must be an EditorHost; any other
        // activity stops the dialog with a RuntimeException naming its class.
        if (activity !is EditorHost) throw RuntimeException("Incorrect activity class: ${activity.localClassName}")
        val mainViewModel = ViewModelProviders.of(activity, viewModelFactory)[EditDiscountViewModel::class.java]
        observeViewStates(mainViewModel.stateList, ::updateUI)
        observeLiveData(mainViewModel.events, ::handleEvent)
        editDiscountViewModel = mainViewModel

        // Missing arguments fall back to a default Discount and a zero subtotal instead of
        // failing.
        val discount = arguments?.getParcelable<Discount>(EXTRA_DISCOUNT) ?: Discount()
        val subtotal = arguments?.getParcelable<Money>(EXTRA_SUBTOTAL) ?: Money.ZERO
        mainViewModel.subtotal = subtotal

        // The stored percent is the rounded value, and that same value is pushed into
        // percentageState below, so the view model and the field agree.
        mainViewModel.percent = discount.percentage.roundToDecimals(3)
        mainViewModel.amount = discount.amount
        mainViewModel.discountType = discount.type
        // Both field states are pushed and validity is rechecked after each one, then
        // emitTypeState chooses the active field; all of these reach updateUI through the
        // observers registered above.
        mainViewModel.percentageState.value.setValue(EditDiscountState.PercentageState(mainViewModel.percent))
        mainViewModel.emitValidity()
        mainViewModel.priceState.value.setValue(EditDiscountState.PriceState(mainViewModel.amount))
        mainViewModel.emitValidity()
        mainViewModel.emitTypeState()

        //Add listeners
        btnSave.setOnSafeClickListenerWithDefaults(listener = EditDiscountDialogClickListener(this))

        val priceView = tvDiscountFixedPrice.priceView
        priceView.setFormatter(formatPrice = formatPrice)
        priceView.setAmountFormat(getCurrentAmountFormat())

        // The percentage field reports edits to PercentInputListener and the price field reports
        // them to AmountInputListener; both take this dialog and work through viewModel.
        tvDiscountPercentage.percentageView.setPercentageCallbacks(PercentInputListener(this), EmptyAction)
        tvDiscountFixedPrice.priceView.setOnPriceChangedListener(AmountInputListener(this))
    }

    /**
     * Update UI with new discount state received from Main View Model
     */
    private fun updateUI(event: BaseViewState) {
        when (event) {
            is EditDiscountState.PercentageState -> {
                tvDiscountPercentage.percentageView.setPercentageValue(event.percentage, false)
            }
            is EditDiscountState.PriceState -> {
                tvDiscountFixedPrice.priceView.setPriceValue(event.amount, false)
            }
            is EditDiscountState.ActiveState -> {
                // Exactly one field is active: the percentage field when isActive is true,
                // otherwise the fixed price field.
                tvDiscountPercentage.setActive(event.isActive)
                tvDiscountFixedPrice.setActive(!event.isActive)
            }
        }
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.ShowDiscountExtra -> sendResult(EXTRA_DISCOUNT, Triple(event.percent, event.amount, event.type))
            is Event.ShowDiscountError -> {
                // While the error is visible the save button is disabled, so a discount the view
                // model flags cannot be saved.
                tvDiscountError.visibility = if (event.isVisible) View.VISIBLE else View.GONE
                btnSave.isEnabled = !event.isVisible
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_dialog_edit_discount, container, false)

    override fun onStart() {
        super.onStart()
        // The peek height is fixed at 32 dp converted to pixels and is applied each time the sheet
        // starts.
        applyPeekHeight(32.dpToPx())
    }

    companion object {
        const val EXTRA_SUBTOTAL = "Editor.SUBTOTAL_EXTRA"
        /**
         * Serves as both the argument key for the incoming Discount and the result key for the
         * returned triple.
         */
        const val EXTRA_DISCOUNT = "Editor.DISCOUNT_EXTRA"
    }
}
