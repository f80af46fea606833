package com.mivotor.invoices.ui.main.more.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.main.AmountFormatListener
import app.main.CurrencyListener
import app.main.CurrencyResultCallback
import app.main.SettingsExtraHandler
import app.ui.util.openUrl
import com.mivotor.invoices.databinding.FragmentSettingsBinding
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.registerEditorCallback
import livedata.observeLiveData
import livedata.observeViewStates
import saldo.invoice.app.R
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency
import settings.SettingsAction
import settings.SettingsBindingHandler
import settings.SettingsStateBinder
import settings.SettingsViewModel
import settings.ThemeAnalyticsEvent

/**
 * Settings: default currency, amount format, currency format, theme, push notifications, the
 * subscription entry and the account (sign in / sign out). The pickers hand their choice back
 * under CurrencyEditor.KEY and SettingsEditor.KEY; it is stored in the app's settings and the
 * rows are refreshed.
 */
class SettingsFragment : BindingBaseFragment<FragmentSettingsBinding>(), AmountFormatListener, CurrencyListener {

    val viewModel: SettingsViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSettingsBinding.inflate(inflater, container, false).also(attachViews).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewStates(viewModel.states) { state -> withBinding(SettingsStateBinder(this, state)) }
        observeLiveData(viewModel.events, ::handleAction)
        withBinding(SettingsBindingHandler(this))
        registerEditorCallback("CurrencyEditor.KEY", CurrencyResultCallback(this))
        registerEditorCallback("SettingsEditor.KEY", SettingsExtraHandler(this))
    }

    /**
     * The rows' states are one-off events that the view model first sets while it is made, before
     * the view observes them; each time the screen shows, the stored values are published again
     * (so the subscription row also follows a purchase made on the paywall), and so are the account
     * line, the sign-in and sign-out buttons and the notifications row.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateCurrency()
        viewModel.updatePrice()
        viewModel.updateAmount()
        viewModel.updateTheme()
        viewModel.updatePremium()
        viewModel.updateAccount()
    }

    private fun handleAction(action: SettingsAction) {
        when (action) {
            SettingsAction.ThemeAction -> navigateTo(R.id.action_settings_to_select_theme)
            SettingsAction.CurrencyAction -> navigateTo(R.id.action_settings_to_currency_list)
            SettingsAction.AmountFormatAction -> navigateTo(R.id.action_settings_to_select_amount)
            SettingsAction.CurrencyFormatAction -> navigateTo(R.id.action_settings_to_select_currency_format)
            SettingsAction.SignInAction -> navigateTo(R.id.action_global_login_navigation, bundleOf("place" to "settings"))
            // Play's own page lists the account's subscriptions.
            SettingsAction.SubscriptionsAction -> openUrl("https://play.google.com/store/account/subscriptions")
            // The night mode the stored theme stands for.
            is SettingsAction.MessageAction -> AppCompatDelegate.setDefaultNightMode(action.resId)
            else -> Unit
        }
    }

    override fun onCurrencySelected(currency: Currency) {
        viewModel.accountRepository.currency = currency
        viewModel.updateCurrency()
        viewModel.updatePrice()
    }

    override fun onAmountFormatSelected(format: AmountFormat) {
        viewModel.accountRepository.amountFormat = format
        viewModel.updateAmount()
        viewModel.updatePrice()
    }

    /** The currency format picker: the sign before or after the amount. */
    override fun onPrecisionChanged(precision: Int) {
        viewModel.accountRepository.currencyFormat = precision
        viewModel.updatePrice()
    }

    /** The theme picker: 0 follows the system, 1 is dark, 2 is light. */
    override fun onDecimalsChanged(decimals: Int) {
        viewModel.accountRepository.decimalPlaces = decimals
        viewModel.analyticsCore.sendEvent("settings_theme_selected", ThemeAnalyticsEvent(decimals))
        viewModel.updateTheme()
        AppCompatDelegate.setDefaultNightMode(viewModel.getNightMode.getAccountType())
    }
}
