/*
 * Publishes the sync errors of invoices and estimates as a LiveEvent while it has observers, and
 * swaps them for an offline marker when the network drops. Becoming active checks connectivity
 * once and registers a NetworkListener, whose callbacks feed onConnectivityChanged. Becoming
 * inactive unregisters it and drops pending loads. A connect reloads the errors. A disconnect
 * posts an empty list and then, for users with an account, a single offline error.
 */
package app.sync5

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.bootstrap.HasLocalAccount
import com.mivotor.invoices.data.entities.SyncError
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import livedata.LiveEvent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.sync2.SyncDependencies
import app.sync2.SyncErrorCombiner

class OnlineSyncErrors(
    private val context: Context,
    private val getSyncErrors: SyncDependencies,
    private val isUserAuthorized: HasLocalAccount,
) : LiveEvent<List<SyncError<*>>>() {

    /**
     * The same networkListener instance must be passed to register in onActive and to unregister
     * in onInactive.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networkListener = NetworkListener(this)

    /**
     * When this externally set flag is false, loaded errors are not posted, markUploadFinished
     * skips reloading, and no offline error is posted.
     */
    var online = true
    private var connected = true

    private val disposables = CompositeDisposable()

    fun checkConnectivity() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counts as connected only when the active network has Wi-Fi, cellular or Ethernet
        // transport. No active network or no capabilities gives false.
        val connected = connectivityManager.activeNetwork
            ?.let { connectivityManager.getNetworkCapabilities(it) }
            ?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: false
        onConnectivityChanged(connected)
    }

    override fun onActive() {
        checkConnectivity()
        // From API 24 the default-network callback is used. Older versions listen for any network
        // with cellular or Wi-Fi transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkListener)
        } else {
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager.registerNetworkCallback(networkRequest, networkListener)
        }
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkListener)
        // Clearing disposes in-flight loads, so a load still running when the last observer leaves
        // posts nothing.
        disposables.clear()
    }

    fun loadSyncErrors() {
        // Combines both error sources; a failed load is published as an empty list.
        disposables.add(
            Single.zip(
                getSyncErrors.invoicesRepository.getInvoicesByStatus(0),
                getSyncErrors.estimatesRepository.getEstimatesByStatus(0),
                SyncErrorCombiner(getSyncErrors)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe { syncErrors, _ ->
                    if (online && connected) {
                        // Both flags are read when the result arrives, so a disconnect during the
                        // load drops that result.
                        postValue(syncErrors ?: emptyList())
                    }
                }
        )
    }

    /** True between the start and the end of an upload. */
    var uploading = false
        private set

    fun beginUpload() {
        uploading = true
    }

    /** The upload has changed the rows' sync errors, so they are read again. */
    fun markUploadFinished() {
        uploading = false
        if (online) loadSyncErrors()
    }

    fun clearSyncErrors() {
        postValue(emptyList())
    }

    fun onConnectivityChanged(connected: Boolean) {
        this.connected = connected
        if (connected) {
            loadSyncErrors()
        } else {
            clearSyncErrors()
            // The account check suspends, so it runs in a coroutine on the main dispatcher. Its
            // offline error replaces the empty list posted just before.
            MainScope().launch {
                refreshOfflineState()
            }
        }
    }

    // Shows the offline error only to authorized users.
    suspend fun refreshOfflineState() {
        if (!online) return
        if (isUserAuthorized.hasAccount()) {
            postValue(listOf(SyncError<Any>("offline")))
        }
    }

    /**
     * Forwards availability changes to onConnectivityChanged. onAvailable reports true without the
     * transport check that checkConnectivity applies.
     */
    class NetworkListener(private val liveData: OnlineSyncErrors) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            liveData.onConnectivityChanged(true)
        }

        override fun onLost(network: Network) {
            liveData.onConnectivityChanged(false)
        }
    }
}
