/*
 * Updates the fragment's MainViewModel each time the NavController changes destination, recording
 * which main page is showing. Invoices and estimates turn the tutorial on. Reports and more turn
 * it off and clear showFlag. Any other destination is only logged.
 */
package app.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mivotor.invoices.ui.main.MainEvent
import logging.Logger
import java.lang.ref.WeakReference
import saldo.invoice.app.R

class DestinationChangedListener(
    private val setup: BottomNavSetup,
    private val toolbarRef: WeakReference<BottomNavigationView>
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // A cleared reference means the bottom navigation view no longer exists. The listener then
        // removes itself from the NavController and skips the update.
        if (toolbarRef.get() == null) {
            setup.fragment.navController?.removeOnDestinationChangedListener(this)
            return
        }
        Logger.debug("onDestinationChanged: ${destination.label}")
        when (destination.id) {
            R.id.invoicesFragment -> {
                // The state values set here are also read back by the fragment's page handling, so
                // each branch ends by setting the page it matches.
                setup.fragment.mainViewModel.run {
                    setTutorialVisible(true)
                    state.setValue(MainEvent.PageSelected(MainEvent.MainPage.Invoices))
                }
            }
            R.id.estimatesFragment -> {
                setup.fragment.mainViewModel.run {
                    setTutorialVisible(true)
                    state.setValue(MainEvent.PageSelected(MainEvent.MainPage.Estimates))
                }
            }
            R.id.reportFragment -> {
                setup.fragment.mainViewModel.run {
                    setTutorialVisible(false)
                    // showFlag is cleared with postValue, so its observers run later, while state
                    // is set synchronously on the next line and its observers run first.
                    showFlag.postValue(null)
                    state.setValue(MainEvent.PageSelected(MainEvent.MainPage.Reports))
                }
            }
            R.id.moreFragment -> {
                setup.fragment.mainViewModel.run {
                    setTutorialVisible(false)
                    showFlag.postValue(null)
                    state.setValue(MainEvent.PageSelected(MainEvent.MainPage.More))
                }
            }
        }
    }
}
