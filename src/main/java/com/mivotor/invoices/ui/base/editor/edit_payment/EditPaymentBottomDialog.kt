/*
 * Shows a bottom sheet for adding or editing one payment and connects its fields to a
 * PaymentEditorViewModel. When the view is created, the sheet subscribes to the view model's
 * streams and seeds it from the fragment arguments: a copy of the payment, the title, the method
 * list and the starting amount. Clicks and text changes go to handler objects that receive this
 * dialog and reach the model through viewModel. Replies come back as state updates, which fill the
 * views, or as actions, which open the date picker or return a result to the caller.
 */
package com.mivotor.invoices.ui.base.editor.edit_payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.datepicker.MaterialDatePicker
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.ui.util.dpToPx
import app.ui.util.setOnSafeClickListener
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView
import kotlinx.android.synthetic.main.bottom_dialog_edit_payment.*
import app.ui.flow.observe
import observers.observeEvent
import app.ui.flow.observeNullable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import ui.input.DefaultDatePickerConfig
import ui.input.SingleDateSelectionListener
import saldo.invoice.app.R
import saldo.utils.entities.Money
import app.payment.editor.PaymentEditorViewModel
import app.payment.editor.PaymentOptionItem
import app.payment.editor.PaymentTypeSelectHandler
import app.payment.editor.AmountFieldClickHandler
import app.payment.editor.PaymentOptionsLoader
import app.payment.editor.DateFieldClickHandler
import app.payment.editor.AmountChangeHandler
import app.payment.editor.PaymentDateChangeHandler
import app.payment.editor.PaymentAction as Event
import app.payment.editor.PaymentEditorState as ViewState
import app.payment.editor.PaymentOptionsAdapter as EditPaymentMethodsAdapter

class EditPaymentBottomDialog
    : BaseBottomDialog()
{

    // 164 dp in pixels, computed once on first use and given to applyPeekHeight each time the
    // sheet starts.
    private val requestCode by lazy { 164.dpToPx }

    // Set only in onViewCreated, so reading it (or viewModel) any earlier throws
    // UninitializedPropertyAccessException.
    internal lateinit var editPaymentViewModel : PaymentEditorViewModel

    /** The editor's view model, as the click and change handlers reach it. */
    val viewModel get() = editPaymentViewModel

    /** The price formatter and amount format the amount field is set up with. */
    val formatPrice get() = sheetStateHolder
    val getCurrentAmountFormat get() = sheetState

    override fun onStart()
    {
        super.onStart()
        applyPeekHeight(requestCode)
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
    {
        return inflater.inflate(R.layout.bottom_dialog_edit_payment, container, false)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment, so the same instance is returned after a
        // configuration change.
        val vm = ViewModelProviders.of(this, viewModelFactory)[PaymentEditorViewModel::class.java]

        observeEvent(vm.actionEvents, ::handleEvent)
        observe(vm.stateSoures, ::updateUI)
        // Both navigationEvents and paymentOptions use nullable observers because null carries
        // meaning here: it hides the loading view or the method list. Each stream goes to the
        // updateUI overload that matches its type.
        observeNullable(vm.navigationEvents, ::updateUI)
        observeNullable(vm.paymentOptions, ::handlePaymentMethods)

        editPaymentViewModel = vm

        // If the arguments hold no payment, this whole block is skipped and the view model is not
        // seeded.
        @Suppress("DEPRECATION")
        arguments?.getParcelable<Payment>("Editor.PAYMENT_EXTRA")?.let {

            // Missing balance falls back to Money.ZERO.
            var mBalanceDue = arguments?.getParcelable<Money>("Editor.BALANCE_DUE_EXTRA") ?: Money.ZERO

            editPaymentViewModel.apply {
                // The model edits a copy, not the Parcelable object taken from the arguments.
                payment = it.copy()
                // A payment without an amount is a new one
                isNewPayment = it.amount.cents == 0L
                // Each option pairs a localized label with a fixed key that does not depend on
                // language.
                paymentTypes = listOf(
                    PaymentOptionItem(resourceProvider.context.getString(R.string.text_bank_account), "Bank_account"),
                    PaymentOptionItem(resourceProvider.context.getString(R.string.text_check), "Check"),
                    PaymentOptionItem(resourceProvider.context.getString(R.string.text_pay_pal), "Pay_pal"),
                    PaymentOptionItem(resourceProvider.context.getString(R.string.text_other), "Other")
                )
                titleState.setValue(
                    if (isNewPayment) ViewState.TitleResourceUpdate(R.string.text_add_payment)
                    else ViewState.TitleResourceUpdate(R.string.text_edit_payment)
                )
                updatePaymentMethod()
                // A new payment starts from the balance due, never below zero
                if (!isNewPayment)
                {
                    // For example, editing a payment of 50.00 shows 50.00 whatever the balance; a
                    // new payment shows a balance of 30.00 as 30.00, and a balance of -20.00 as
                    // Money().
                    mBalanceDue = payment.amount
                }
                else if (mBalanceDue.compareTo(0L) < 0)
                {
                    mBalanceDue = Money()
                }
                // This reaches updateUI as AmountUpdate, which fills the field and raises the
                // keyboard.
                amountState.setValue(ViewState.AmountUpdate(mBalanceDue))
                updatePaymentDate()
                updateSaveButton()
            }
        }

        // The formatter is set before the amount format is read, and both are set after the model
        // was seeded above.
        etAmount.apply {
            setPriceFormatter(formatter = formatPrice)
            setAmountFormat(getCurrentAmountFormat.currentAmountFormat())
        }

        rvPaymentMethods.apply {
            adapter = EditPaymentMethodsAdapter(PaymentTypeSelectHandler(this@EditPaymentBottomDialog))
            // No item animator, so changing the selection or the list redraws rows without change
            // animations.
            itemAnimator = null
        }

        btnSave.setOnSafeClickListener(handler = AmountFieldClickHandler(this@EditPaymentBottomDialog))
        btnPaymentMethods.setOnSafeClickListener(handler = PaymentOptionsLoader(this@EditPaymentBottomDialog))
        btnPaymentDate.setOnSafeClickListener(handler = DateFieldClickHandler(this@EditPaymentBottomDialog))
        etAmount.setOnPriceChangedListener(AmountChangeHandler(this@EditPaymentBottomDialog))
    }

    @Suppress("DEPRECATION")
    private fun handleEvent(action : Event)
    {
        // Both results go back under "PaymentEditor.KEY": idle returns the delete code with no
        // payment, and a loaded payment returns the add code with that payment.
        when (action)
        {
            is Event.IdleAction    -> returnData("PaymentEditor.DELETE_PAYMENT", null, "PaymentEditor.KEY")
            is Event.DateSelectedAction -> setOnDateSelectListener(
                DateTime(
                    action.createdAt,
                    DateTimeZone.getDefault()
                )
            )
            is Event.PaymentLoadedAction -> returnData(
                "PaymentEditor.ADD_PAYMENT",
                action.payment,
                "PaymentEditor.KEY"
            )
        }
    }

    // For example, 23:30 local time in a UTC+2 zone is 21:30 UTC in millis. LocalDateTime keeps
    // 23:30, and toDateTime(UTC) turns it into 23:30 UTC, so the picker shows the same calendar
    // day the user sees.
    private fun setOnDateSelectListener(date : DateTime)
    {
        // The picker selects by UTC millis, so the local date is moved to UTC first
        val selection = LocalDateTime(date.millis, date.chronology).toDateTime(DateTimeZone.UTC)
        val builder = MaterialDatePicker.Builder.datePicker().setTheme(R.style.DatePickerDialogTheme)
        DefaultDatePickerConfig(builder)
        val picker = builder.setSelection(selection.millis).build()
        // A confirmed date goes through SingleDateSelectionListener to PaymentDateChangeHandler,
        // which holds this dialog.
        picker.addOnPositiveButtonClickListener(SingleDateSelectionListener(PaymentDateChangeHandler(this@EditPaymentBottomDialog)))
        picker.show(childFragmentManager, "Event.EditDate")
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun updateUI(paymentEditorState: ViewState)
    {
        when (paymentEditorState)
        {
            is ViewState.TitleResourceUpdate -> tvTitle.setText(paymentEditorState.resId)
            is ViewState.TypeLabelUpdate     -> btnPaymentMethods.setSecondaryText(paymentEditorState.text)
            is ViewState.CheckedUpdate       -> btnSave.isEnabled = paymentEditorState.checked
            is ViewState.AmountUpdate        -> {
                // format = false sets the raw amount without running the formatter over it.
                etAmount.setPriceValue(paymentEditorState.amount, format = false)
                etAmount.showKeyboardOnView()
            }
            is ViewState.DateUpdate -> btnPaymentDate.setText(paymentEditorState.date)
        }
    }

    private fun updateUI(navigationEvents: Result<*>?)
    {
        // The when lists every case with no else branch, so a new Result subtype has to be handled
        // here. Only Loading shows the overlay.
        vLoading.visibility = when (navigationEvents)
        {
            is Result.Loading -> View.VISIBLE
            is Result.Success, is Result.Error, null -> View.GONE
        }
    }

    @Suppress("DEPRECATION")
    private fun handlePaymentMethods( paymentMethodsList : List<PaymentOptionItem>?)
    {
        (rvPaymentMethods.adapter as EditPaymentMethodsAdapter).differ.submitList(paymentMethodsList, null)

        val isVisible = paymentMethodsList != null

        rvPaymentMethods.setVisible(isVisible)

        rvDivider.setVisible(isVisible)
    }
}
