/*
 * Acts as a javax.inject Provider whose variant number picks what get() builds: a LogoutUseCase,
 * one of four types built from the same four providers, or a Retrofit instance. The constructors
 * only store the sources, and nothing is built until get() runs. Each call to get() calls the
 * providers' get() again and builds a new object. The first constructor fixes the variant at 5,
 * which reaches the Retrofit branch; that branch never reads module. The private provided()
 * extension casts each provider's value to the parameter type of the constructor being called, so
 * a wrong type fails only at runtime.
 */
package app.login

import app.auth2.UpdateActions
import app.bootstrap.AnalyticsReporter
import app.bootstrap.UnsubscribeTopicContext
import app.di.InterceptorProvider
import app.repository.AppSettings
import app.repository.ImageStore
import app.splash.SplashViewModel
import app.stripe.StripeOnboardingViewModel
import app.sync2.SyncDependencies
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// One provider class builds several objects; the variant picks which one.
class AuthFactory : Provider<Any> {

    /**
     * Values 0 to 4 pick a fixed type in get(); any other value builds a Retrofit instance.
     */
    private val variant: Int
    /**
     * For variants 0 to 4 this must be a Provider, because get() casts it; the Retrofit branch
     * ignores it.
     */
    private val module: Any
    private val accountRepositoryProvider: Provider<*>
    private val imagesRepositoryProvider: Provider<*>
    private val disablePushesProvider: Provider<*>

    /**
     * The variant is fixed at 5, so get() on this instance always takes the Retrofit branch and
     * reads only the three provider fields.
     */
    constructor(module: InterceptorProvider,
                accountRepositoryProvider: Provider<*>,
                imagesRepositoryProvider: Provider<*>,
                disablePushesProvider: Provider<*>) {
        this.variant = 5
        this.module = module
        this.accountRepositoryProvider = accountRepositoryProvider
        this.imagesRepositoryProvider = imagesRepositoryProvider
        this.disablePushesProvider = disablePushesProvider
    }

    constructor(accountRepositoryProvider: Provider<*>,
                imagesRepositoryProvider: Provider<*>,
                disablePushesProvider: Provider<*>,
                module: Any,
                variant: Int) {
        this.variant = variant
        // Every variant stores the same four sources.
        this.accountRepositoryProvider = accountRepositoryProvider
        this.imagesRepositoryProvider = imagesRepositoryProvider
        this.disablePushesProvider = disablePushesProvider
        this.module = module
    }

    /**
     * Each branch casts provider values at runtime, so a provider of the wrong type throws
     * ClassCastException here rather than at construction.
     */
    override fun get(): Any {
        return when (variant) {
            // Unlike the other branches, this one casts each value explicitly to the LogoutUseCase
            // parameter types.
            0 -> {
                val accountRepository = accountRepositoryProvider.get() as AppSettings
                val imagesRepository = imagesRepositoryProvider.get() as ImageStore
                val disablePushes = disablePushesProvider.get() as UnsubscribeTopicContext
                val sendUserProps = (module as Provider<*>).get() as AnalyticsReporter
                LogoutUseCase(accountRepository, imagesRepository, disablePushes, sendUserProps)
            }
            // Variants 1 to 4 pass the four provider values in the same order, and each target
            // constructor decides their types.
            1 -> SyncDependencies(accountRepositoryProvider.provided(),
                                  imagesRepositoryProvider.provided(),
                                  disablePushesProvider.provided(),
                                  (module as Provider<*>).provided())
            2 -> StripeOnboardingViewModel(accountRepositoryProvider.provided(),
                                           imagesRepositoryProvider.provided(),
                                           disablePushesProvider.provided(),
                                           (module as Provider<*>).provided())
            3 -> SplashViewModel(accountRepositoryProvider.provided(),
                                 imagesRepositoryProvider.provided(),
                                 disablePushesProvider.provided(),
                                 (module as Provider<*>).provided())
            4 -> UpdateActions(accountRepositoryProvider.provided(),
                               imagesRepositoryProvider.provided(),
                               disablePushesProvider.provided(),
                               (module as Provider<*>).provided())
            else -> {
                // Here the three provider fields supply a base URL, a OkHttpClient and a converter factory,
                // not repositories.
                val baseUrl = accountRepositoryProvider.get() as String
                val client = imagesRepositoryProvider.get() as OkHttpClient
                val converterFactory = disablePushesProvider.get() as GsonConverterFactory
                val builder = Retrofit.Builder()
                // Retrofit.Builder.build() throws IllegalStateException if no base URL has been
                // set, so this call must come before build().
                builder.baseUrl(baseUrl)
                builder.client(client)
                // create() makes calls run synchronously on the subscribing thread, so callers
                // choose the thread through their own scheduling.
                val callAdapterFactory = RxJava2CallAdapterFactory.create()
                builder.addCallAdapterFactory(callAdapterFactory)
                builder.addConverterFactory(converterFactory)
                builder.build()
            }
        }
    }

}

// The shared provider fields are untyped; the constructor being called decides the cast.
@Suppress("UNCHECKED_CAST")
private fun <T> Provider<*>.provided(): T = get() as T
