/*
 * Reads the in-app update config once, on construction. If it is a ConfigInAppUpdate, it registers
 * an install listener and requests update info from the Play Core app update manager. A successful
 * request hands the info, with the config's version code and staleness limit, to
 * UpdateCheckListener, which posts UpdateAvailable to updateStateFlow. Install progress is posted
 * there as InstallProgress. The live data and the manager are each created lazily on first access,
 * and the listener is unregistered in onCleared.
 */
package app.update3

import android.content.Context
import app.attrs2.logError
import app.remoteconfig.ConfigInAppUpdateCallable
import app.remoteconfig.ConfigRepositoryHolderK
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.ConfigInAppUpdate
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import io.reactivex.Single

class InAppUpdateController(
    ctx: Context,
    getConfigInAppUpdate: ConfigRepositoryHolderK
) : RxViewModel() {

    private val stateFlow = lazy { SingleEventLiveData<UpdateState>() }
    private val appUpdateManagerLazy = lazy { AppUpdateManagerFactory.create(ctx) }

    val appUpdateManager get() = appUpdateManagerLazy.value
    val updateStateFlow get() = stateFlow.value

    private val installStateListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            // Status and error code are forwarded as the raw ints from InstallState.
            updateStateFlow.postValue(UpdateState.InstallProgress(state.installStatus(), state.installErrorCode()))
        }
    }

    init {
        // Single that reads the in-app update config from the repository
        Single.fromCallable<Any?>(ConfigInAppUpdateCallable(getConfigInAppUpdate))
            .call { config, error ->
                logError(error)
                // The error is logged first. A result of any other type skips the update check
                // entirely.
                if (config is ConfigInAppUpdate) {
                    val maxStalenessDays = config.maxStalenessDays
                    val lastKnownVersionCode = config.lastKnownImmediateCode
                    // The listener is registered before update info is requested, so progress from
                    // an update started from that info reaches the state.
                    appUpdateManager.registerListener(installStateListener)
                    appUpdateManager.appUpdateInfo
                        .apply {
                            addOnSuccessListener(UpdateCheckListener(this@InAppUpdateController, lastKnownVersionCode, maxStalenessDays))
                            addOnFailureListener(UpdateFailureListener)
                        }
                }
            }
    }

    override fun onCleared() {
        appUpdateManager.unregisterListener(installStateListener)
    }
}
