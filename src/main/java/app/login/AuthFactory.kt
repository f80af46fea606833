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
import lc.a_2
import od.z_2

// One provider class builds several objects; the variant picks which one.
class AuthFactory : a_2<Any> {

    private val variant: Int
    private val module: Any
    private val accountRepositoryProvider: a_2<*>
    private val imagesRepositoryProvider: a_2<*>
    private val disablePushesProvider: a_2<*>

    constructor(module: InterceptorProvider,
                accountRepositoryProvider: a_2<*>,
                imagesRepositoryProvider: a_2<*>,
                disablePushesProvider: a_2<*>) {
        // This constructor always leads to the last branch of get(), which never reads module.
        this.variant = 5
        this.module = module
        this.accountRepositoryProvider = accountRepositoryProvider
        this.imagesRepositoryProvider = imagesRepositoryProvider
        this.disablePushesProvider = disablePushesProvider
    }

    /**
     * The same four arguments mean different things per variant; get() casts them as each branch
     * needs.
     */
    constructor(accountRepositoryProvider: a_2<*>,
                imagesRepositoryProvider: a_2<*>,
                disablePushesProvider: a_2<*>,
                module: Any,
                variant: Int) {
        this.variant = variant
        // Every variant stores the same four sources.
        this.accountRepositoryProvider = accountRepositoryProvider
        this.imagesRepositoryProvider = imagesRepositoryProvider
        this.disablePushesProvider = disablePushesProvider
        this.module = module
    }

    override fun get(): Any {
        // Any variant other than 0 to 4 falls into the last branch.
        return when (variant) {
            0 -> {
                val accountRepository = accountRepositoryProvider.get() as AppSettings
                val imagesRepository = imagesRepositoryProvider.get() as ImageStore
                val disablePushes = disablePushesProvider.get() as UnsubscribeTopicContext
                // For variants 0 to 4, module must itself be a provider, or this cast throws.
                val sendUserProps = (module as a_2<*>).get() as AnalyticsReporter
                LogoutUseCase(accountRepository, imagesRepository, disablePushes, sendUserProps)
            }
            1 -> SyncDependencies(accountRepositoryProvider.provided(),
                                  imagesRepositoryProvider.provided(),
                                  disablePushesProvider.provided(),
                                  (module as a_2<*>).provided())
            2 -> StripeOnboardingViewModel(accountRepositoryProvider.provided(),
                                           imagesRepositoryProvider.provided(),
                                           disablePushesProvider.provided(),
                                           (module as a_2<*>).provided())
            3 -> SplashViewModel(accountRepositoryProvider.provided(),
                                 imagesRepositoryProvider.provided(),
                                 disablePushesProvider.provided(),
                                 (module as a_2<*>).provided())
            4 -> UpdateActions(accountRepositoryProvider.provided(),
                               imagesRepositoryProvider.provided(),
                               disablePushesProvider.provided(),
                               (module as a_2<*>).provided())
            else -> {
                // Here the three provider fields supply a base URL, a z_2 and a converter factory,
                // not repositories.
                val baseUrl = accountRepositoryProvider.get() as String
                val client = imagesRepositoryProvider.get() as z_2
                val converterFactory = disablePushesProvider.get() as ne.a_2
                val builder = me.z_2.b_2()
                builder.b(baseUrl)
                builder.d(client)
                // The call adapter factory is added before the converter factory is set.
                val callAdapterFactory = h6.g_2.b()
                builder.e.add(callAdapterFactory)
                builder.a(converterFactory)
                // The builder's result is what get() returns for this variant.
                builder.c()
            }
        }
    }

}

// The shared provider fields are untyped; the constructor being called decides the cast.
@Suppress("UNCHECKED_CAST")
private fun <T> a_2<*>.provided(): T = get() as T
