/*
 * On creation, sets up and activates remote config under a performance trace, then checks the
 * user's auth state and publishes through destination where the splash should lead. The chain goes
 * from config settings through defaults, fetch and activation into AuthorizationCheck. Once a
 * result or error arrives, install attribution is fetched in a coroutine. An attributed install
 * sends an analytics event, and a known user id is queued to every analytics system unless
 * analytics is disabled.
 */
package app.splash

import android.content.Context
import app.analytics.Analytics
import app.analytics.EmailUpdater
import app.attribution.InstallAttributionFetcher
import app.attrs2.logError
import app.attrs2.toSingle
import logging.Logger
import app.login.AuthStateChecker
import app.remoteconfig.ConfigRepositoryHolder
import app.remoteconfig.RemoteConfigActivationHandler
import app.remoteconfig.RemoteConfigDefaultsSetter
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.TraceStopStep
import app.rx.events.RxViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mivotor.invoices.data.entities.auth.AuthState
import livedata.LiveEvent
import saldo.invoice.app.BuildConfig
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SplashViewModel(
    private val ctx: Context,
    fetchedAndActivateRemoteConfig: ConfigRepositoryHolder,
    checkAuthorization: AuthStateChecker,
    private val analyticsCore: Analytics
) : RxViewModel() {

    /**
     * Receives at most one SplashDestination per auth result, and only for the handled auth
     * states.
     */
    val destination: LiveEvent<SplashDestination> = LiveEvent()

    init {
        Logger.d("Splash started")

        FirebasePerformance.getInstance().newTrace("fetch_remote_config").let { trace ->
            trace.start()
            val config = Firebase.remoteConfig
            // The trace is stopped once the remote config chain finishes, whatever its outcome
            config.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = BuildConfig.MIN_FETCH_INTERVAL })
                    .toSingle()
                    .flatMap(RemoteConfigDefaultsSetter(config))
                    .flatMap(RemoteConfigFetcher(config))
                    .map(RemoteConfigActivationHandler(fetchedAndActivateRemoteConfig, config))
                    .doFinally(TraceStopStep(trace))
                .flatMap(AuthorizationCheck(checkAuthorization))
                .map<Any?> { it }
                .call { value, e ->
                    logError(e)
                    // Any value other than the listed auth states emits nothing, and attribution
                    // still runs afterwards.
                    when (value) {
                        AuthState.NEW_USER -> destination.setValue(SplashDestination.NewUserDestination)
                        AuthState.AUTHORIZED -> destination.postValue(SplashDestination.AuthorizedDestination)
                        // Unattributed and unauthorized users both land on the unauthorized
                        // destination.
                        AuthState.UNATTRIBUTED,
                        AuthState.UNAUTHORIZED,
                        -> destination.setValue(SplashDestination.UnauthorizedDestination)
                        else -> {}
                    }
                    Logger.d("RC fetched")
                    // Attribution runs after routing in a fresh MainScope that is not tied to this
                    // ViewModel's lifecycle, so clearing the ViewModel does not cancel it.
                    MainScope().launch {
                        val (attributed, userId) = InstallAttributionFetcher(
                            ctx,
                            "1.13.2",
                        ).fetch()
                        if (attributed) {
                            analyticsCore.sendEvent("attribute_app")
                        }
                        userId?.run {
                            Logger.d("setUserId. userId: $this")
                            // When analytics is disabled, the user id is logged but sent to no
                            // tracker.
                            if (!analyticsCore.disabled) {
                                for (tracker in analyticsCore.systems) {
                                    analyticsCore.enqueue(EmailUpdater(tracker, this))
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Adapts the auth check to an Rx function so flatMap can run it once config finishes; the Unit
     * input is ignored.
     */
    class AuthorizationCheck(
        private val checkAuthorization: AuthStateChecker,
    ) : Function<Unit, Single<AuthState>> {

        override fun apply(t: Unit) = checkAuthorization.checkAuthState()
    }
}
