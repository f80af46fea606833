/*
 * Value types the settings view model posts, one per screen row, each into its own LiveEvent; as a
 * sealed set, a when over them can be exhaustive.
 */
package settings

import app.rx.events.UiEvent

/**
 * Defines the states of settings UI.
 */
sealed class SettingsState : UiEvent() {
    class LanguageState(text: String) : SettingsState()

    /**
     * @param currencyCode currency code
     */
    class CurrencyState(val currencyCode: String?) : SettingsState()

    class PriceState(val priceText: String) : SettingsState()

    class AmountState(val amountText: String) : SettingsState()

    /**
     * themeLabel is a string resource id such as R.string.text_dark, not display text.
     */
    class ThemeState(val themeLabel: Int) : SettingsState()

    class PushState(
        val pushEnabled: Boolean,
        val authorized: Boolean,
    ) : SettingsState()

    class PremiumState(val premium: Boolean) : SettingsState()
    class AccountState(val accountText: String) : SettingsState()
    class SignInVisibleState(val signInVisible: Boolean) : SettingsState()
    class SignOutVisibleState(val signOutVisible: Boolean) : SettingsState()
}
