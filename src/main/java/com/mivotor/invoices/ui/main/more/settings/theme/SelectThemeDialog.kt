/*
 * Shows a bottom sheet for picking the app theme and reports the choice. Tapping an option writes
 * its id into the view model's selectedTheme: 0 for system default, 1 for dark, 2 for light.
 * Because selectedTheme is observed, each write flows into selectTheme, which passes the id on as
 * the return value. Separately, view states toggle each option's active flag.
 */
package com.mivotor.invoices.ui.main.more.settings.theme

import com.mivotor.invoices.ui.base.setupReturnValue
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_settings_theme.*
import app.ui.flow.observe
import livedata.observeViewStates
import saldo.invoice.app.R
import app.attrs2.setActiveFlag
import theme.ThemeViewModel
import theme.ThemeViewModel.ViewState

class SelectThemeDialog : BaseBottomDialog() {

    private val viewModel by viewModels<ThemeViewModel> { viewModelFactory }

    companion object {
        /**
         * Matches the id that the system-default option writes, 0.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewStates(viewModel.viewStates, ::updateUI)
        observe(viewModel.selectedTheme, ::selectTheme)

        // handle click events
        tvSystemDefault.setOnSafeClickListener { viewModel.selectedTheme.value = 0 }
        tvDark.setOnSafeClickListener { viewModel.selectedTheme.value = 1 }
        tvLight.setOnSafeClickListener { viewModel.selectedTheme.value = 2 }
    }

    private fun updateUI(state: ViewState) {
        // Each state names one option, so an emission changes only that option's highlight.
        when (state) {
            is ViewState.SystemDefaultTheme -> tvSystemDefault.setActiveFlag(state.isActive)

            is ViewState.DarkTheme -> tvDark.setActiveFlag(state.isActive)

            is ViewState.LightTheme -> tvLight.setActiveFlag(state.isActive)
        }
    }

    private fun selectTheme(id: Int) {
        // Uses the same "SettingsEditor.KEY" request key as the currency-format dialog, with
        // "SettingsEditor.THEME_EXTRA" telling the two results apart.
        setupReturnValue("SettingsEditor.THEME_EXTRA", id, "SettingsEditor.KEY")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_dialog_settings_theme, container, false)

}
