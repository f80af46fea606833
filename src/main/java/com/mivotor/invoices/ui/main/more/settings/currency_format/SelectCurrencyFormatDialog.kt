/*
 * Shows a bottom sheet with two currency-format options and reports which one is chosen. The view
 * model sends view states, and each one updates the text and active flag of one option. It also
 * sends a selected-format id, which is passed on as the dialog's return value. Taps on either
 * option go to click actions that are given this dialog.
 */
package com.mivotor.invoices.ui.main.more.settings.currency_format

import com.mivotor.invoices.ui.base.setupReturnValue
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_settings_currency_format.*
import app.ui.flow.observe
import livedata.observeViewStates
import saldo.invoice.app.R
import app.attrs2.setActiveFlag
import currencyformat.CurrencyFormatViewModel
import currencyformat.CurrencyFormatViewModel.ViewState

class SelectCurrencyFormatDialog : BaseBottomDialog() {

    /**
     * Built lazily with the base dialog's viewModelFactory. It is public, so anything holding this
     * dialog can reach it.
     */
    val viewModel by viewModels<CurrencyFormatViewModel> { viewModelFactory }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state carries only one option, so an emission changes that option's label and
        // highlight while the other keeps its last values.
        observeViewStates(viewModel.viewStates, ::updateUI)
        observe(viewModel.selectedFormat, ::selectCurrencyFormat)

        // handle click events
        tvCurrencyBefore.setOnSafeClickListener(action = CurrencyBeforeClickAction(this))
        tvCurrencyAfter.setOnSafeClickListener(action = CurrencyAfterClickAction(this))
    }

    private fun updateUI(state: ViewState) {
        when (state) {

            is ViewState.CurrencyBeforeState -> {
                tvCurrencyBefore.text = state.text
                tvCurrencyBefore.setActiveFlag(state.isActive)
            }

            is ViewState.CurrencyAfterState -> {
                tvCurrencyAfter.text = state.text
                tvCurrencyAfter.setActiveFlag(state.isActive)
            }
        }
    }

    private fun selectCurrencyFormat(id: Int) {
        // Every id emitted by selectedFormat goes to setupReturnValue under the extra key
        // "SettingsEditor.CURRENCY_FORMAT_EXTRA" and the request key "SettingsEditor.KEY".
        setupReturnValue("SettingsEditor.CURRENCY_FORMAT_EXTRA", id, "SettingsEditor.KEY")
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment attaches the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_dialog_settings_currency_format, container, false)
}
