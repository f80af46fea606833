/*
 * Bottom sheet that picks an invoice due term from five fixed options: on receipt, next day, in 7
 * days, in 30 days or a custom date. Its view model is tied to this dialog, and each option sends
 * clicks through its own click class, which reaches the view model through viewModel. The view
 * model holds one state per option, and updateUI maps each state type to its option view and
 * toggles that view's active flag. The initial due type from the arguments marks its option active
 * on open. A SelectDueTypeAction from the view model returns the chosen type through sendResult.
 */
package com.mivotor.invoices.ui.base.editor.due

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.attrs2.setActiveFlag
import livedata.observeLiveData
import livedata.observeViewStates
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.ui.base.BaseBottomDialog
import due.editor.CustomDateClick
import due.editor.Days30Click
import due.editor.Days7Click
import due.editor.DueAction as Event
import due.editor.DueUiEvent as ViewState
import due.editor.DueViewModel
import due.editor.NextDayClick
import due.editor.OnReceiptClick
import kotlinx.android.synthetic.main.bottom_dialog_edit_due.*
import saldo.invoice.app.R

class EditDueBottomDialog : BaseBottomDialog() {

    /**
     * Set in onViewCreated before the click listeners are attached; because it is lateinit,
     * reading viewModel earlier throws.
     */
    private lateinit var editDueViewModel: DueViewModel

    /** The editor's view model, as its option clicks read it. */
    internal val viewModel: DueViewModel get() = editDueViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModelFactory = viewModelFactory
        // Scoped to this dialog rather than the activity, so its state lives and ends with this
        // dialog.
        val mainViewModel = ViewModelProviders.of(this, viewModelFactory)[DueViewModel::class.java]
        observeViewStates(mainViewModel.sections, ::updateUI)
        observeLiveData(mainViewModel.actionChannel.value, ::handleEvent)
        editDueViewModel = mainViewModel
        // A missing argument gives null and no option starts active; a value of another
        // Serializable type would fail the cast.
        val initialDueTypeValue = arguments?.getSerializable(EditDueBottomDialog.EXTRA_DUE_TYPE) as DueType?
        if (initialDueTypeValue != null) {
            // Each due type sets the section for its option, and updateUI uses the event type to
            // find the view: for example, Days_7 sets optionSectionF to ShowDueDatesEvent(true),
            // which marks tvDueNextWeek active.
            when (initialDueTypeValue) {
                DueType.On_receipt -> {
                    mainViewModel.optionSectionB.value.setValue(ViewState.ReminderEnabledEvent(true))
                }
                DueType.Next_day -> {
                    mainViewModel.optionSectionD.value.setValue(ViewState.LateFeeEnabledEvent(true))
                }
                DueType.Days_7 -> {
                    mainViewModel.optionSectionF.value.setValue(ViewState.ShowDueDatesEvent(true))
                }
                DueType.Days_30 -> {
                    mainViewModel.optionSectionE.value.setValue(ViewState.PartialPaymentEnabledEvent(true))
                }
                DueType.Custom_date -> {
                    mainViewModel.optionSectionA.value.setValue(ViewState.AutoSendEnabledEvent(true))
                }
                else -> {}
            }
        }


        tvDueOnReceipt.setOnSafeClickListenerWithDefaults(listener = OnReceiptClick(this))

        //Next day option
        tvDueNextDay.setText(R.string.text_next_day)
        tvDueNextDay.setOnSafeClickListenerWithDefaults(listener = NextDayClick(this))

        // Next week option
        tvDueNextWeek.text = getString(R.string.text_in_x_days, 7)
        tvDueNextWeek.setOnSafeClickListenerWithDefaults(listener = Days7Click(this))

        // Next month option
        tvDueNextMonth.text = getString(R.string.text_in_x_days, 30)
        tvDueNextMonth.setOnSafeClickListenerWithDefaults(listener = Days30Click(this))

        // Custom day option
        tvDueCustomDate.setOnSafeClickListenerWithDefaults(listener = CustomDateClick(this))
    }

    /**
     * Update UI with new due state received from Main View Model
     */
    private fun updateUI(event: ViewState?) {
        // A null state or any state not listed here is ignored.
        when (event) {
            is ViewState.ReminderEnabledEvent -> {
                tvDueOnReceipt.setActiveFlag(event.enabled)
            }
            is ViewState.LateFeeEnabledEvent -> {
                tvDueNextDay.setActiveFlag(event.enabled)
            }
            is ViewState.ShowDueDatesEvent -> {
                tvDueNextWeek.setActiveFlag(event.enabled)
            }
            is ViewState.PartialPaymentEnabledEvent -> {
                tvDueNextMonth.setActiveFlag(event.enabled)
            }
            is ViewState.AutoSendEnabledEvent -> {
                //Custom date
                tvDueCustomDate.setActiveFlag(event.enabled)
            }
            else -> Unit
        }
    }

    private fun handleEvent(event: Event?) {
        when (event) {
            is Event.SelectDueTypeAction -> sendResult(EditDueBottomDialog.EXTRA_DUE_TYPE, event.dueType)
            else -> Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_dialog_edit_due, container, false)

    companion object {
        const val EXTRA_DUE_TYPE = "Editor.DUE_TYPE_EXTRA"
    }
}
