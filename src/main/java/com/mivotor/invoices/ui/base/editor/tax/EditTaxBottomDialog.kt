/*
 * Shows a bottom sheet for editing one tax entry: its name, rate, type and whether prices include
 * it. The host activity must be an EditorHost, because the view model is taken from the activity's
 * scope. onViewCreated first registers two observers: view states go to updateUI and one-off
 * actions go to handleEvent. It then seeds the view model from the fragment arguments and wires
 * each input back into the view model. A SaveTax action ends the flow by returning the edited
 * values through returnValue.
 */
package com.mivotor.invoices.ui.base.editor.tax

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import app.errors.EditorHost
import app.alrenex.AlreNexViewModel
import app.alrenex.AlreNexEvent as ViewState
import app.alrenex.AlreNexAction as Event
import app.alrenex.TaxTypeAdapter as TaxTypesAdapter
import app.ui.util.dpToPx
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_edit_tax.*
import livedata.observeEx
import livedata.observeValue
import saldo.invoice.app.R

class EditTaxBottomDialog : BaseBottomDialog() {

    /**
     * Assigned in onViewCreated, so reading viewModel before then throws; the input handlers read
     * it only when clicked, after it is set.
     */
    private lateinit var editTaxViewModel: AlreNexViewModel

    /** The editor's view model, as its handlers read it. */
    val viewModel: AlreNexViewModel get() = editTaxViewModel

    /**
     * The peek height is 164 dp, converted to pixels on first use and reused on every later
     * onStart.
     */
    private val defaultIdLazy = lazy { 164.dpToPx() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_dialog_edit_tax, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so the sheet opens at the same peek height after the dialog returns
        // from the background.
        applyPeekHeight(defaultIdLazy.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vmFactory = getViewModelFactory()
        val activity = requireActivity()

        // Scoping the view model to the activity means the dialog shares one instance with the
        // host editor; any other host throws, and the dialog cannot open.
        val alreNex = if (activity is EditorHost) {
            ViewModelProviders.of(activity, vmFactory)[AlreNexViewModel::class.java]
        } else {
            throw RuntimeException("Incorrect activity class: ${activity.localClassName}")
        }

        observeEx(alreNex.allEvents, ::updateUI)

        observeValue(alreNex.actions, ::handleEvent)

        editTaxViewModel = alreNex

        val tax = arguments?.getParcelable<Tax?>("Editor.TAX_EXTRA")
        val taxType = arguments?.getSerializable("Editor.TAX_TYPE_EXTRA") as TaxType?
        val includesTax = arguments?.takeIf { it.containsKey("Editor.TAX_INCLUDED_EXTRA") }?.getBoolean("Editor.TAX_INCLUDED_EXTRA")

        alreNex.apply {
            // Missing arguments fall back to a new Tax(), included tax and On_total, so the dialog
            // also serves for creating a tax.
            currentTax = tax ?: Tax()
            this.includesTax = includesTax ?: true
            this.setTaxType(taxType ?: TaxType.On_total)
            // Pushing the name, inclusive flag and rate into their streams fills the form through
            // updateUI instead of setting the views directly.
            percentEvents.setValue(ViewState.SetName(currentTax.name))
            visibilityEvents.setValue(ViewState.SetIncludesTax(this.includesTax))
            rateEvents.setValue(ViewState.SetRate(currentTax.rate))
            updatePriceLabel()
        }

        rvTaxTypes.adapter = TaxTypesAdapter { editTaxViewModel.setTaxType(it) }

        vTaxType.setOnSafeClickListener { editTaxViewModel.onTaxTypeClicked() }

        // Only rate changes are forwarded; the second callback does nothing.
        etTaxName.percentageView.setPercentageCallbacks({ editTaxViewModel.onRateChanged(it) }) {}

        etTaxName.addNameChangedListener { editTaxViewModel.onNameChanged(it) }

        // Writes the flag straight to the view model without emitting a state, so the switch stays
        // the only place that shows it.
        switchInclusive.setOnCheckedChangeListener { _, isChecked -> editTaxViewModel.includesTax = isChecked }

        btnSave.setOnSafeClickListener { editTaxViewModel.onSaveClicked() }
    }

    private fun updateUI(state: ViewState) {
        when (state) {
            is ViewState.SetRateWarning -> {
                rvTaxTypes.isVisible = state.warning
                rvDivider.isVisible = state.warning
            }
            is ViewState.SetTaxType -> {
                hideKeyboardFromFragment()
                // The cast depends on the adapter assigned in onViewCreated, and the list is
                // refreshed in full so the old and new selections redraw.
                val adapter = rvTaxTypes.adapter as TaxTypesAdapter
                val taxType = state.taxType

                adapter.selectedType = taxType
                adapter.notifyDataSetChanged()

                // Per_item hides the name field but keeps the inclusive switch, On_total shows all
                // three views, and None hides all three.
                when (taxType) {
                    TaxType.Per_item -> {
                        vTaxType.setSecondaryText(context?.getString(R.string.text_per_item))
                        etTaxName.isVisible = false
                        tvTaxInclusive.isVisible = true
                        switchInclusive.isVisible = true
                    }
                    TaxType.On_total -> {
                        vTaxType.setSecondaryText(context?.getString(R.string.text_on_total))
                        etTaxName.isVisible = true
                        tvTaxInclusive.isVisible = true
                        switchInclusive.isVisible = true
                    }
                    TaxType.None -> {
                        vTaxType.setSecondaryText(context?.getString(R.string.text_none))
                        etTaxName.isVisible = false
                        tvTaxInclusive.isVisible = false
                        switchInclusive.isVisible = false
                    }
                }
            }
            is ViewState.SetRate -> etTaxName.percentageView.setPercentageValue(state.rate, true)
            is ViewState.SetName -> etTaxName.setText(state.name)
            is ViewState.SetIncludesTax -> switchInclusive.isChecked = state.includesTax
            else -> Unit
        }
    }

    /**
     * The Triple goes out under the same key that carried the incoming tax, in the order tax,
     * type, inclusive flag; other actions are ignored.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is Event.SaveTax -> returnValue(
                "Editor.TAX_EXTRA",
                Triple(event.tax, event.taxType, event.includesTax)
            )
            else -> Unit
        }
    }

    companion object

}
