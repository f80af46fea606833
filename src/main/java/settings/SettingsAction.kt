/*
 * Lists the user actions the settings screen sends through its view model's events; all are
 * singletons except MessageAction, which carries a resource id.
 */
package settings

sealed class SettingsAction {
    object SignInAction : SettingsAction()
    object ThemeAction : SettingsAction()
    object CurrencyAction : SettingsAction()
    object SubscriptionsAction : SettingsAction()
    object AmountFormatAction : SettingsAction()
    object CurrencyFormatAction : SettingsAction()
    class MessageAction(val resId: Int) : SettingsAction()
    object LogoutAction: SettingsAction()
    object NotificationsAction : SettingsAction()
}
