/*
 * Detects the first run through the install_app pref, which it clears before sending the
 * install_app event and calling onInstall, so later runs do nothing.
 */
package app.analytics

import androidx.core.content.edit

class InstallCheckAction(val analytics: Analytics, val onInstall: (Analytics) -> Unit) :
    () -> Unit {

    override fun invoke() {
        val isFirstInstall =
            analytics.prefs.getBoolean("install_app", true)

        if (isFirstInstall) {
            analytics.prefs.edit {
                putBoolean("install_app", false)
            }
            analytics.sendEvent("install_app")
            onInstall(analytics)
        }
    }
}
