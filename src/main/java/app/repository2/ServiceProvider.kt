/*
 * Acts as a javax.inject Provider whose get builds a new object on every call and picks the class
 * by id. For ids 0 to 11, the object's single argument comes from the delegate Provider. Any other
 * id builds the analytics facade from the application held by an InterceptorProvider delegate, so
 * such ids need the InterceptorProvider constructor.
 */
package app.repository2

import amountlist.AmountsViewModel
import analytics.AmplitudeAnalytics
import analytics.FirebaseAnalyticsTracker
import app.account.AccountTypeResolver
import app.analytics.Analytics
import app.analytics.AnalyticsBackend
import app.bootstrap.AccountGate
import app.di.InterceptorProvider
import app.di.TrackingInitializer
import app.images.ImagesRepositoryHolder
import app.invoice.document.AmountFormatProvider
import app.items.ItemsRepositoryProvider
import app.remoteconfig.ConfigRepositoryHolderK
import app.viewmodel.ViewModelFactory
import saldo.invoice.app.R
import shipping.editor.ShippingEditViewModel
import ui.context.ContextHolder
import javax.inject.Provider

// Creates the dependency selected by id; delegate is the provider of its input,
// or the application component for the analytics binding.
class ServiceProvider : Provider<Any> {
    val id: Int
    val delegate: Any

    constructor(app: InterceptorProvider) {
        // 12 falls through to the else branch in get, which builds the analytics facade.
        id = 12
        delegate = app
    }

    constructor(delegate: Provider<*>, id: Int) {
        this.id = id
        this.delegate = delegate
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(): T = (delegate as Provider<*>).get() as T

    override fun get(): Any {
        return when (id) {
            0 -> ClientRepositoryImpl(provided())
            1 -> LocalPaymentRepository(provided())
            2 -> ViewModelFactory(provided())
            3 -> AccountTypeResolver(provided())
            4 -> ContextHolder(provided())
            5 -> ImagesRepositoryHolder(provided())
            6 -> AmountFormatProvider(provided())
            7 -> AccountGate(provided())
            8 -> ItemsRepositoryProvider(provided())
            9 -> ConfigRepositoryHolderK(provided())
            10 -> ShippingEditViewModel(provided())
            11 -> AmountsViewModel(provided())
            else -> {
                val app: InterceptorProvider = delegate as InterceptorProvider
                val applicationContext = app.application.applicationContext
                val context = app.application.applicationContext
                // Reads the installed app's version name from the package manager, where flag 0
                // asks for no extra package data.
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName: String = packageInfo.versionName
                // Both backends get the application context, and the first also gets an API key
                // string resource and a TrackingInitializer built from the same component.
                val backends = listOf<AnalyticsBackend>(
                    AmplitudeAnalytics(app.application.applicationContext, app.application.getString(R.string.amplitude_api_key), TrackingInitializer(app)),
                    FirebaseAnalyticsTracker(app.application.applicationContext)
                )
                Analytics(
                    applicationContext,
                    backends,
                    versionName,
                    false
                )
            }
        }
    }
}
