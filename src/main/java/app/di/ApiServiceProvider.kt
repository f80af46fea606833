/*
 * Resolves one of eight bindings from a single upstream provider, chosen by a fixed integer id.
 * Some ids cast the upstream object to a repository type, others create a Retrofit service
 * interface or a Gson converter factory from it.
 */
package app.di

import api.CompanySyncService
import api.EstimateSyncService
import api.StripeService
import app.repository2.BadgeRepositoryImpl
import app.repository2.LocalItemRepository
import app.repository2.LocalPaymentOptionRepository
import app.repository2.PaymentReports
import com.google.gson.Gson
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Serves several bindings; [id] picks which one. */
class ApiServiceProvider(
    val module: InterceptorProvider,
    val provider: Provider<*>,
    val id: Int,
) : Provider<Any> {

    /**
     * Each call asks the upstream provider again, and an upstream object of the wrong type for the
     * id throws ClassCastException.
     */
    override fun get(): Any {
        // Ids 0 to 6 match explicitly; any other value, including a negative one, yields the
        // Stripe service.
        return when (id) {
            0 -> provider.get() as BadgeRepositoryImpl

            1 -> (provider.get() as Retrofit).create(CompanySyncService::class.java)

            2 -> (provider.get() as Retrofit).create(EstimateSyncService::class.java)

            3 -> GsonConverterFactory.create(provider.get() as Gson)

            4 -> provider.get() as LocalItemRepository

            5 -> provider.get() as LocalPaymentOptionRepository

            6 -> provider.get() as PaymentReports

            else -> (provider.get() as Retrofit).create(StripeService::class.java)
        }
    }
}
