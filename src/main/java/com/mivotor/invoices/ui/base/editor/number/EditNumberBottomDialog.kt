/*
 * Lets the user edit a document number in a bottom sheet backed by an EditNumberViewModel taken
 * from the host activity's scope. onViewCreated first subscribes to the view model's states and
 * submit events. It then seeds the view model from the arguments and runs its checks, and finally
 * wires the title, input filters, text watcher and save button. States set the field text, the
 * save button's enabled flag and the duplicate styling, and a NumberSubmitted event returns the
 * number under the key it arrived in.
 */
package com.mivotor.invoices.ui.base.editor.number

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BaseBottomDialog
import ui.input.AlphanumericInputFilter
import invoice.editnumber.ConfirmNumberClickListener
import invoice.editnumber.EditNumberViewModel
import invoice.editnumber.NumberEditEvent as Event
import invoice.editnumber.NumberTextWatcher
import invoice.editnumber.ValidationState as ViewState
import livedata.observeLiveData
import livedata.observeViewStates
import saldo.invoice.app.R
import app.ui.util.getThemeColor
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.showKeyboardOnView

/**
 * A bottom sheet dialog for editing the invoice/estimate number.
 */
class EditNumberBottomDialog : BaseBottomDialog() {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var editNumberViewModel: EditNumberViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory: ViewModelProvider.Factory = viewModelFactory
        val activity: Activity = requireActivity()
        // Only an AppCompatActivity host is accepted; any other fails at once with a
        // RuntimeException naming its class.
        if (activity !is AppCompatActivity) {
            throw RuntimeException("Incorrect activity class: ${activity.localClassName}")
        }
        // Scoping to the activity makes the instance outlive this dialog and be shared with
        // anything requesting it from the same activity.
        editNumberViewModel = ViewModelProviders.of(activity, factory).get(EditNumberViewModel::class.java)
        observeViewStates(editNumberViewModel.stateSources) { state: ViewState? ->
            when (state) {
                is ViewState.NumberValueState -> {
                    // Setting the selection to the text length puts the cursor after the last
                    // character, so for "INV12" it sits at index 5.
                    requireView().findViewById<AppCompatEditText>(R.id.etNumber).setText(state.value)
                    requireView().findViewById<AppCompatEditText>(R.id.etNumber).setSelection(
                        requireView().findViewById<EditText>(R.id.etNumber).text.length
                    )
                }
                is ViewState.DigitsCheckState -> requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled = state.hasDigits
                is ViewState.DuplicateCheckState -> {
                    // Red text marks a number equal to the initial value; otherwise the theme's
                    // primary text color is restored.
                    requireView().findViewById<EditText>(R.id.etNumber).setTextColor(
                        getThemeColor(
                            requireContext(),
                            if (state.matchesInitial) R.attr.appRedColor else R.attr.appTextColorPrimary
                        )
                    )

                    // The error label is visible only while the number matches the initial value.
                    requireView().findViewById<TextView>(R.id.vDuplicateNumberError).visibility =
                        if (state.matchesInitial) View.VISIBLE else View.GONE
                }
                else -> Unit
            }
        }
        // The result key "Editor.NUMBER_EXTRA" is the same key the incoming number is read from
        // below.
        observeLiveData(editNumberViewModel.submitEvent) { event: Event? ->
            when (event) {
                is Event.NumberSubmitted -> returnData(this, "Editor.NUMBER_EXTRA", event.number)
                else -> Unit
            }
        }
        // With no arguments or no number string, the view model is not seeded and no checks run
        // here.
        arguments?.getString("Editor.NUMBER_EXTRA")?.let { num: String ->
            val duplicateNumberError = arguments?.getBoolean("duplicate_number_error") ?: false
            editNumberViewModel.invoiceNum = num
            // The number is only remembered as a duplicate when the caller flagged it
            editNumberViewModel.duplicateNumber = if (duplicateNumberError) num else null
            // Posts the seeded number as a NumberValueState, then runs the digit and duplicate
            // checks on it.
            editNumberViewModel.stateData.value = ViewState.NumberValueState(editNumberViewModel.invoiceNum)
            editNumberViewModel.checkDigits()
            editNumberViewModel.checkDuplicate()
        }

        // Initializing views
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            getString(
                when (arguments?.getInt("Editor.DOC_TYPE_EXTRA")) {
                    // Bundle.getInt yields 0 for a missing key, so an absent doc type reaches the
                    // else branch and throws, as does any value other than 1 or 2.
                    1 -> R.string.text_edit_invoice_number
                    2 -> R.string.text_edit_estimate_number
                    else -> throw NullPointerException("DOC_TYPE is not implemented")
                }
            )
        val etNumber: EditText = requireView().findViewById(R.id.etNumber)
        // Filters run in array order, so AllCaps upper-cases only what AlphanumericInputFilter
        // lets through.
        etNumber.filters = arrayOf(AlphanumericInputFilter(), InputFilter.AllCaps())
        etNumber.addTextChangedListener(NumberTextWatcher(this))
        requireView().findViewById<MaterialButton>(R.id.btnSave)
            .setOnSafeClickListenerWithDefaults(ConfirmNumberClickListener(this))

        // Show the keyboard
        requireView().findViewById<AppCompatEditText>(R.id.etNumber).showKeyboardOnView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.bottom_dialog_edit_number, container, false)
}
