/*
 * Wires click handlers onto the settings screen binding when invoked with it. Most buttons set a
 * SettingsAction on the fragment's view model events. Notifications, close, logout and
 * subscriptions instead run work or navigate directly. Every handler reads fragment.viewModel at
 * click time, not when the handlers are bound.
 */
package settings

import app.analytics.logEvent
import com.mivotor.invoices.data.entities.isPremium
import com.mivotor.invoices.databinding.FragmentSettingsBinding
import com.mivotor.invoices.ui.main.more.settings.SettingsFragment
import io.reactivex.Single
import login.LogoutCallable
import app.ui.util.setOnSafeClickListener
import saldo.invoice.app.R

class SettingsBindingHandler(private val fragment: SettingsFragment) :
    (FragmentSettingsBinding) -> Unit {

    override fun invoke(binding: FragmentSettingsBinding) {

        binding.btnTheme.setOnSafeClickListener {
            fragment.viewModel.events.setValue(SettingsAction.ThemeAction)
        }

        binding.btnNotifications.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            // The sync job receives the view model itself and runs inside its launch rather than
            // going through events.
            viewModel.launch { PushSyncJob(viewModel).run() }
        }

        binding.btnCurrency.setOnSafeClickListener {
            fragment.viewModel.events.setValue(SettingsAction.CurrencyAction)
        }

        binding.btnTopBarClose.setOnSafeClickListener {
            fragment.run { closeFragment() }
        }

        binding.btnAmountFormat.setOnSafeClickListener {
            fragment.viewModel.events.setValue(SettingsAction.AmountFormatAction)
        }

        binding.btnCurrencyFormat.setOnSafeClickListener {
            fragment.viewModel.events.setValue(SettingsAction.CurrencyFormatAction)
        }

        binding.btnLogout.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            viewModel.analytics.logEvent("settings_sign_out_clicked")
            // Single.fromCallable does not run LogoutCallable here; it runs only once the Single
            // is subscribed.
            val signOut: Single<Any?> = Single.fromCallable(LogoutCallable(viewModel.logoutUser))
            // execute is a member extension of the view model
            with(viewModel) {
                // Both callback arguments are ignored, so onSignedOut does not look at what the
                // sign-out produced.
                signOut.call { _, _ -> viewModel.onSignedOut() }
            }
        }

        binding.btnSignIn.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            viewModel.analytics.logEvent("settings_sign_in_clicked")
            // Unlike the sibling handlers, this posts the action rather than setting it.
            viewModel.events.postValue(SettingsAction.SignInAction)
        }

        binding.btnSubscriptions.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            // Premium status is read from the account repository when clicked, so the choice
            // follows the current account even if the button label bound elsewhere lags behind.
            if (viewModel.accountRepository.account.isPremium) {
                viewModel.analytics.logEvent("settings_manage_subscriptions_clicked")
                viewModel.events.setValue(SettingsAction.SubscriptionsAction)
            } else {
                viewModel.analytics.logEvent("settings_subscribe_clicked")
                // The settings paywall loads the subscription and starts its purchase.
                fragment.run { navigateTo(R.id.action_settings_to_settings_paywall) }
            }
        }

    }

}
