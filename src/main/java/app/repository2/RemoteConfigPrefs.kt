/*
 * Keeps in-app update settings and a set of string values in the private
 * "remote_config_preferences" shared preferences. setConfig writes two longs and getConfig
 * rebuilds ConfigInAppUpdate from them. Each string getter returns the stored value, or a fixed
 * fallback when the key is missing, and every string setter writes through saveString.
 */
package app.repository2

import android.content.Context
import androidx.core.content.edit
import app.repository.InAppUpdateSettings
import com.mivotor.invoices.data.entities.ConfigInAppUpdate

class RemoteConfigPrefs(ctx: Context) : InAppUpdateSettings {
    override fun setConfig(config: ConfigInAppUpdate) {

        val maxStalenessDays = config.maxStalenessDays
        // edit {} applies asynchronously by default, and the two values go through separate edits
        // rather than one batch.
        prefs.edit {
            putLong("maxStalenessDays", maxStalenessDays)
        }

        val lastKnownImmediateCode = config.lastKnownImmediateCode
        prefs.edit {
            putLong("lastKnownImmediateCode", lastKnownImmediateCode)
        }

    }

    override fun getConfig(): ConfigInAppUpdate {
        // Missing keys yield 7 and 75, so a config is returned even before any setConfig call.
        return ConfigInAppUpdate(
            prefs.getLong("maxStalenessDays", 7),
            prefs.getLong("lastKnownImmediateCode", 75)
        )
    }

    /**
     * Opened at construction rather than lazily, so every method uses this one instance.
     */
    private val prefs = ctx.getSharedPreferences("remote_config_preferences", Context.MODE_PRIVATE)

    /**
     * Each call applies a single-key edit, so writing several strings means several separate
     * edits.
     */
    private fun saveString(key: String, value: String) {
        prefs.edit {
            putString(key, value)
        }
    }

    override fun getUpdateUrl(): String {
        // A getString of null means the key was never written, so the fixed fallback is returned.
        return prefs.getString("christmasSku",null) ?: "invoice_annual_49.99"
    }

    override fun setUpdateUrl(url: String) {
        saveString("christmasSku", url)
    }

    override fun getUpdateVersion(): String {
        return prefs.getString("defaultLifetime",null) ?: "invoice_lifetime_119.99"
    }

    override fun setUpdateVersion(version: String) {
        saveString("defaultLifetime", version)
    }

    override fun getUpdateButton(): String {
        return prefs.getString("blackFridaySku",null) ?: "invoice_annual_49.99"
    }

    override fun setUpdateButton(label: String) {
        saveString("blackFridaySku", label)
    }

    override fun setUpdateTitle(title: String) {
        saveString("defaultAnnualSku", title)
    }

    override fun getUpdateTitle(): String {
        return prefs.getString("defaultAnnualSku",null) ?: "invoice_annual_49.99"
    }

    override fun getUpdateMessage(): String {
        return prefs.getString("firstPaywallSub",null) ?: "invoice_monthly_7.99"
    }


    override fun setUpdateMessage(message: String) {
        saveString("firstPaywallSub", message)
    }

    override fun getDismissButton(): String {
        return prefs.getString("defaultMonthlySku",null) ?: "invoice_monthly_7.99"
    }

    override fun setDismissButton(label: String) {
        saveString("freeTrialPushAction", label)
    }

    override fun getDismissLabel(): String {
        return prefs.getString("freeTrialPushSku", null) ?: "invoice_annual_49.99"
    }

    override fun setDismissLabel(label: String) {
        saveString("noTrialAnnualSku", label)
    }

    override fun getLaterLabel(): String {
        return prefs.getString("noTrialAnnualSku",null) ?: "invoice_annual_no_trial"
    }

    override fun setLaterLabel(label: String) {
        saveString("defaultMonthlySku", label)
    }

    override fun getRemindLabel(): String {
        return prefs.getString("noTrialMonthlySku",null) ?: "invoice_monthly_no_trial"
    }

    override fun setRemindLabel(label: String) {
        saveString("noTrialMonthlySku", label)
    }

    /**
     * Writes the key that getDismissLabel reads.
     */
    override fun setStoreId(label: String) {
        saveString("freeTrialPushSku", label)
    }
}
