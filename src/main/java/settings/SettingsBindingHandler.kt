package settings

import com.mivotor.invoices.data.entities.isPremium
import com.mivotor.invoices.databinding.FragmentSettingsBinding
import com.mivotor.invoices.ui.main.more.settings.SettingsFragment
import io.reactivex.Single
import login.LogoutCallable
import app.ui.util.setOnSafeClickListener

/**
 * Installs every click listener on the binding. Each listener reads fragment.viewModel when
 * clicked, not when it is installed.
 */
class SettingsBindingHandler(private val fragment: SettingsFragment) :
    (FragmentSettingsBinding) -> Unit {

    override fun invoke(binding: FragmentSettingsBinding) {

        binding.btnTheme.setOnSafeClickListener {
            fragment.viewModel.actions.send(SettingsAction.ThemeAction)
        }

        binding.btnNotifications.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            // This button starts a device sync inside viewModel.launch instead of sending an
            // action.
            viewModel.launch { viewModel.syncDevice() }
        }

        binding.btnCurrency.setOnSafeClickListener {
            fragment.viewModel.actions.send(SettingsAction.CurrencyAction)
        }

        binding.btnTopBarClose.setOnSafeClickListener {
            fragment.close(fragment)
        }

        binding.btnAmountFormat.setOnSafeClickListener {
            fragment.viewModel.actions.send(SettingsAction.AmountFormatAction)
        }

        binding.btnCurrencyFormat.setOnSafeClickListener {
            fragment.viewModel.actions.send(SettingsAction.CurrencyFormatAction)
        }

        binding.btnLogout.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            // The event is logged before sign-out runs, so it is recorded even if logout fails.
            viewModel.analytics.logEvent("settings_sign_out_clicked")
            // fromCallable defers LogoutCallable until the Single is subscribed, so building it
            // here does no work by itself.
            val signOut = Single.fromCallable(LogoutCallable(viewModel.sessionManager))
            // execute is a member extension of the view model
            with(viewModel) {
                signOut.execute { viewModel.onSignedOut() }
            }
        }

        binding.btnSignIn.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            viewModel.analytics.logEvent("settings_sign_in_clicked")
            viewModel.actions.post(SettingsAction.SignInAction)
        }

        binding.btnSubscriptions.setOnSafeClickListener {
            val viewModel = fragment.viewModel
            // Premium accounts go straight to subscription management. Other accounts first load
            // the subscription, which is handed to onSubscriptionLoaded.
            if (viewModel.accountRepository.account.isPremium()) {
                viewModel.analytics.logEvent("settings_manage_subscriptions_clicked")
                viewModel.actions.send(SettingsAction.SubscriptionsAction)
            } else {
                viewModel.analytics.logEvent("settings_subscribe_clicked")
                with(viewModel) {
                    viewModel.billingRepository.loadSubscription()
                        .execute { viewModel.onSubscriptionLoaded(it) }
                }
            }
        }

    }

}
