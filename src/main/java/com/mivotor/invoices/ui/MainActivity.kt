/*
 * Hosts the app's navigation and reacts to billing state, in-app update events and the Play
 * install referrer. onCreate inflates the layout and injects dependencies through the application
 * component, and only then gets both controllers from ViewModelProvider with the injected factory.
 * A Loaded billing state launches the purchase flow with its params. Update events either start an
 * update flow or, once a download finishes, ask the user to install. Incoming intents with a code
 * query parameter are either broadcast inside the app or handed to the navigation controller as a
 * deep link.
 */
package com.mivotor.invoices.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import app.billing2.BillingController
import app.billing2.BillingState
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.mivotor.invoices.BaseApp
import app.update3.InAppUpdateController
import app.update3.UpdateState as InAppUpdateEvent
import com.mivotor.invoices.ui.main.auth.AuthViewModel
import livedata.observeLiveData
import app.bootstrap.InstallReferrerDeps
import app.bootstrap.InstallReferrerListener
import saldo.invoice.app.R
import app.sync2.SyncStatusProvider
import app.company.editor.DismissListener
import app.update2.InAppUpdateConfirmListener
import app.viewmodel.ViewModelFactory

class MainActivity : AppCompatActivity(), app.errors.EditorHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come before the ViewModelProvider calls, which read viewModelFactory; reading a
        // lateinit field before it is assigned throws.
        getAppComponent().injectMainActivity(this)
        billingViewModel = ViewModelProvider(this, viewModelFactory)[BillingController::class.java]
        // Billing states other than Loaded are ignored.
        observeLiveData(billingViewModel.subscriptionStateFlowLazy.value) { billingState ->
            if (billingState is BillingState.Loaded) {
                billingViewModel.billingClient.launchBillingFlow(this, billingState.params)
            }
        }
        inAppUpdateViewModel = ViewModelProvider(this, viewModelFactory)[InAppUpdateController::class.java]

        observeLiveData(inAppUpdateViewModel.updateStateFlow, ::handleInAppUpdate)

        // Connect to the Play install referrer unless it was handled before
        if (!installReferrer.accountRepository.installReferrerSent) {
            val referrerClient = InstallReferrerClient.newBuilder(installReferrer.context).build()
            referrerClient.startConnection(InstallReferrerListener(installReferrer, referrerClient))
        }
    }

    /**
     * shouldShow chooses an immediate update with request code 4522, otherwise a flexible one with
     * 4523. Of the install statuses, only DOWNLOADED shows the prompt; Later uses the shared
     * DismissListener and Install goes to InAppUpdateConfirmListener.
     */
    private fun handleInAppUpdate(event: InAppUpdateEvent) {
        when (event) {
            is InAppUpdateEvent.UpdateAvailable -> if (event.shouldShow) {
                inAppUpdateViewModel.appUpdateManager.startUpdateFlowForResult(
                    event.updateInfo, AppUpdateType.IMMEDIATE,
                    this, 4522
                )
            } else {
                inAppUpdateViewModel.appUpdateManager.startUpdateFlowForResult(
                    event.updateInfo, AppUpdateType.FLEXIBLE,
                    this, 4523
                )
            }

            is InAppUpdateEvent.InstallProgress -> if (event.installStatus == InstallStatus.DOWNLOADED) {
                MaterialAlertDialogBuilder(this, R.style.DiscardDialogTheme)
                    .setMessage(R.string.text_update_is_ready)
                    .setNegativeButton(R.string.text_all_later, DismissListener.INSTANCE)
                    .setPositiveButton(R.string.text_all_install, InAppUpdateConfirmListener(this))
                    .show()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents with no data or no code parameter are ignored entirely and never reach
        // navigation. Example: a URI ending in ?code=123 while authFragment is current and
        // authBinding is CONFIRMATION is sent as an auth_code broadcast with extra code=123, and
        // the method returns early. In every other case the intent goes to handleDeepLink.
        intent?.data?.getQueryParameter("code")?.let { code ->
            val navController = findNavController(R.id.nav_host_base_fragment)
            val backStack = navController.currentDestination
            if (backStack?.id == R.id.authFragment) {
                // If AuthFragment screen is showing
                if (appConstantsStorage.authBinding == AuthViewModel.AuthStep2.CONFIRMATION) {
                    // While confirmation is pending, send `code` to whoever is listening in this app
                    val broadcast = Intent("auth_code")
                    // LocalBroadcastManager delivers only within this process, and the package
                    // limits the intent further.
                    broadcast.setPackage(packageName)
                    broadcast.putExtra("code", code)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
                    return
                }
            }
            navController.handleDeepLink(intent)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var appConstantsStorage: SyncStatusProvider
    lateinit var inAppUpdateViewModel : InAppUpdateController
    lateinit var billingViewModel: BillingController
    lateinit var installReferrer: InstallReferrerDeps

    /**
     * Throws ClassCastException if the application isn't a BaseApp.
     */
    fun getAppComponent() = (application as BaseApp).getComponent()
}
