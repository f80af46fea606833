/*
 * Resolves one of nine bindings from a single upstream provider, chosen by a fixed integer id.
 * Most ids create a Retrofit service interface or cast the upstream object to a repository,
 * exporter or settings type.
 */
package app.di

import android.content.Context
import api.AccountService
import api.InvoiceSyncService
import api.PaymentOptionSyncService
import api.ShareService
import app.export.GoogleSheetsExporter
import app.repository2.CompanyRepositoryImpl
import app.repository2.EstimateRepositoryImpl
import app.repository2.RemoteConfigPrefs
import billing2.PurchaseSyncer
import javax.inject.Provider
import retrofit2.Retrofit

/** Serves several bindings; [id] picks which one. */
class ServiceProvider(
    val module: InterceptorProvider,
    val provider: Provider<*>,
    val id: Int,
) : Provider<Any> {

    override fun get(): Any {
        // Any id outside 0 to 7, including a negative one, builds a new PurchaseSyncer from a
        // Context on every call, so that binding gets a fresh instance each time.
        return when (id) {
            0 -> (provider.get() as Retrofit).create(AccountService::class.java)

            1 -> provider.get() as CompanyRepositoryImpl

            2 -> provider.get() as EstimateRepositoryImpl

            3 -> provider.get() as GoogleSheetsExporter

            4 -> (provider.get() as Retrofit).create(InvoiceSyncService::class.java)

            5 -> (provider.get() as Retrofit).create(PaymentOptionSyncService::class.java)

            6 -> provider.get() as RemoteConfigPrefs

            7 -> (provider.get() as Retrofit).create(ShareService::class.java)

            else -> PurchaseSyncer(provider.get() as Context)
        }
    }
}
