/*
 * Logs the activation flag and, only when it is true, copies remote config values into the
 * InAppUpdateSettings held by ConfigRepositoryHolder. Two long keys become one ConfigInAppUpdate,
 * and ten string keys each go to their own setter in the order written. A false flag writes
 * nothing, so the settings already stored stay as they were.
 */
package app.remoteconfig

import logging.Logger.log
import app.serialization.getLongOrDefault
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mivotor.invoices.data.entities.ConfigInAppUpdate
import io.reactivex.functions.Function

class RemoteConfigActivationHandler(
    private val updateHandler: ConfigRepositoryHolder,
    private val remoteConfig: FirebaseRemoteConfig
) : Function<Boolean, Unit> {
    override fun apply(configActivated: Boolean) {
        log("RC. activated: $configActivated")
        if (configActivated) {
            // Replaces the whole ConfigInAppUpdate on each activation, built from two long keys
            // with 7 and 75 passed to getLongOrDefault as their defaults.
            updateHandler.remoteConfigRepository.config = ConfigInAppUpdate(
                remoteConfig.getLongOrDefault("max_staleness_days", 7),
                remoteConfig.getLongOrDefault("last_immediate_code", 75)
            )
            // Each key is written only when getString returns a non-empty string, which Firebase
            // also returns for unset keys, so a missing key keeps the earlier value. The setter is
            // chosen by this code, not by the key name: for example, android_black_friday_sku is
            // stored as updateButton.
            remoteConfig.getString("android_black_friday_sku")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setUpdateButton(it) }
            remoteConfig.getString("android_christmas_sku")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setUpdateUrl(it) }
            remoteConfig.getString("android_default_monthly_sku")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setLaterLabel(it) }

            remoteConfig.getString("android_default_annual_sku")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setUpdateTitle(it) }

            remoteConfig.getString("android_no_trial_monthly_sku")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setRemindLabel(it) }

            remoteConfig.getString("android_no_trial_annual_sku")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setDismissLabel(it) }

            remoteConfig.getString("android_default_lifetime")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setUpdateVersion(it) }

            remoteConfig.getString("android_first_paywall_sub")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setUpdateMessage(it) }

            remoteConfig.getString("free_trial_push_action")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setDismissButton(it) }
            remoteConfig.getString("free_trial_push_subscription")
                .takeIf { it.isNotEmpty() }
                ?.also { updateHandler.remoteConfigRepository.setStoreId(it) }
        }
    }
}
