/*
 * Pushes a snapshot of user properties to the analytics client: document counts, currency, theme,
 * premium state, sign-in type, two permission states and whether Stripe is configured.
 * reportUserProperties returns at once, and the work runs in a GlobalScope coroutine on the IO
 * dispatcher. That coroutine is tied to no caller's lifecycle, and each call sends the full set
 * again. Premium state comes from CheckUserSubscription, which checks local purchases before the
 * stored account.
 */
package app.bootstrap

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import app.analytics.Analytics
import app.attrs2.logError
import app.repository.AppSettings
import app.repository.EstimateRepository
import app.repository.InvoiceRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mivotor.invoices.data.entities.isStripeConfigured
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers

class AnalyticsReporter(
    private val context: Context,
    private val accountRepository: AppSettings,
    private val invoicesRepository: InvoiceRepository,
    private val estimatesRepository: EstimateRepository,
    private val analyticsCore: Analytics,
    private val checkUserSubscription: CheckUserSubscription
) {

    fun reportUserProperties() {
        // The launched job is neither kept nor awaited, so callers cannot cancel it or see its
        // errors; failures end in the catch below.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val invoices = invoicesRepository.invoiceCount
                val estimates = estimatesRepository.estimateCount

                analyticsCore.setUserProperty("invoices_count", invoices)
                analyticsCore.setUserProperty("estimates_count", estimates)
                // Sum of the two counts read above, e.g. 4 invoices and 2 estimates report 6.
                analyticsCore.setUserProperty("documents_count", invoices + estimates)
                analyticsCore.setUserProperty("currency", accountRepository.currency.code)
                val light = "light"
                val dark = "dark"
                analyticsCore.setUserProperty(
                    "theme", when (accountRepository.decimalPlaces) {
                        1 -> dark
                        2 -> light
                        else -> {
                            val uiMode = context.resources.configuration.uiMode
                            // Only the night bits of uiMode are compared; undefined, no and any
                            // other value all report light.
                            when (uiMode and UI_MODE_NIGHT_MASK) {
                                UI_MODE_NIGHT_UNDEFINED -> light
                                UI_MODE_NIGHT_NO -> light
                                UI_MODE_NIGHT_YES -> dark
                                else -> light
                            }
                        }
                    }
                )
                val isPremium = checkUserSubscription.isPremium()

                analyticsCore.setUserProperty("is_premium", isPremium)
                // Falls back to "local" when the stored dateFormat is null.
                analyticsCore.setUserProperty("sign_in_type", accountRepository.dateFormat ?: "local")
                // The two permission checks use opposite comparisons, but each reports granted
                // only when the permission is granted.
                analyticsCore.setUserProperty("contacts_permission",
                                      if (ContextCompat.checkSelfPermission(context, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) "not_granted" else "granted")
                analyticsCore.setUserProperty("storage_permission",
                                      if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) "granted" else "not_granted")
                analyticsCore.setUserProperty("is_stripe_enabled", accountRepository.account.isStripeConfigured)
            } catch (e: Exception) {
                // A failure skips every property after the failing step; calls made before it are
                // not undone.
                logError(e)
            }
        }
    }
}
