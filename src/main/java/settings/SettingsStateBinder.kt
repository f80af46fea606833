/*
 * Applies one SettingsState to the settings screen binding, touching only the views that state
 * covers and leaving the rest as they were. A binder holds a single state. The fragment is used
 * only to resolve string resources. Applying successive states therefore builds up the whole
 * screen.
 */
package settings

import android.view.View
import com.mivotor.invoices.databinding.FragmentSettingsBinding
import com.mivotor.invoices.ui.main.more.settings.SettingsFragment
import saldo.invoice.app.R

class SettingsStateBinder(
    private val fragment: SettingsFragment,
    private val state: SettingsState
) : (FragmentSettingsBinding) -> Unit {

    override fun invoke(binding: FragmentSettingsBinding) {

        // themeLabel is a string resource id resolved through the fragment, while currencyCode is
        // shown as given.
        when (state) {
            is SettingsState.CurrencyState -> binding.btnCurrency.setSecondaryText(
                state.currencyCode
            )

            is SettingsState.ThemeState -> binding.btnTheme.setSecondaryText(
                fragment.getString(state.themeLabel)
            )

            is SettingsState.PushState -> {
                // The notifications row is hidden entirely when not authorized, whatever
                // pushEnabled is.
                binding.switchNotifications.isChecked = state.pushEnabled
                binding.btnNotifications.visibility = if (state.authorized) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            is SettingsState.PremiumState -> binding.btnSubscriptions.setText(
                if (state.premium) {
                    // Premium accounts get the manage label and all others the subscribe label.
                    R.string.text_manage_subscriptions
                } else {
                    R.string.text_subscribe
                }
            )

            is SettingsState.AccountState -> {
                binding.tvSignedEmail.text = state.accountText
            }

            is SettingsState.AmountState -> {
                binding.btnAmountFormat.setSecondaryText(state.amountText)
            }

            is SettingsState.PriceState -> {
                binding.btnCurrencyFormat.setSecondaryText(state.priceText)
            }

            is SettingsState.SignInVisibleState -> {
                binding.btnSignIn.visibility = if (state.signInVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            is SettingsState.LanguageState -> Unit

            is SettingsState.SignOutVisibleState -> {
                // Sign-in and sign-out rows use separate flags, so both or neither can be visible;
                // LanguageState above changes nothing.
                binding.btnLogout.visibility = if (state.signOutVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

    }

}
