/*
 * Chooses the first screen from the shared view model's destination: main navigation, onboarding
 * or login. onCreate reads a pending "action" string from the activity intent and then from the
 * fragment arguments, so the arguments take precedence. The action and the activity extras are
 * passed on to main navigation. After each navigation the destination is reset to null, so a value
 * that has been handled does not navigate a second time.
 */
package com.mivotor.invoices.ui.splash

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.attrs2.applyAppBackground
import com.mivotor.invoices.ui.base.BaseFragment
import javax.inject.Inject
import app.ui.flow.observeNullable
import saldo.invoice.app.R
import app.splash.SplashViewModel
import app.splash.SplashDestination as Event

class SplashFragment : BaseFragment() {

    @Inject lateinit var factory: ViewModelProvider.Factory

    var pendingAction: String? = null
    var activityExtras: Bundle? = null

    /**
     * The view model is shared with other fragments of the same activity. The lazy delegate first
     * reads factory on its first access in onAttach, so it needs the injection that comes before
     * it.
     */
    private val viewModel: SplashViewModel by activityViewModels { factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        createContent().injectSplashFragment(this)

        // The fragment is the lifecycle owner here, so the observation ends when this fragment
        // is destroyed.
        viewModel.destination.observe(this, ::handleEvent)
    }

    /**
     * A null value means no destination has been decided yet, or the last one has already been
     * handled.
     */
    private fun handleEvent(destination: Event?) {
        if (destination != null) {
            when (destination) {
                is Event.AuthorizedDestination -> findNavController().navigate(
                    R.id.action_global_main_navigation,
                    Bundle().apply {
                        putString("action", pendingAction)
                        putBundle("activity_bundle", activityExtras)
                    }
                )
                is Event.NewUserDestination -> findNavController()
                    .navigate(R.id.action_splash_to_onboarding)
                is Event.UnauthorizedDestination -> navigateTo(
                    R.id.action_global_login_navigation,
                    Bundle().apply { putString("place", "splash") }
                )
            }

            // Resetting the value means that when the same value is delivered to an observer
            // again, for example after the observer is re-registered, nothing happens.
            viewModel.destination.setValue(null)
            activity?.applyAppBackground()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captured before the "action" extra is removed below.
        activityExtras = activity?.intent?.extras?.let { extras -> extras }

        (activity?.intent?.extras?.get("action") as? String)?.let { action ->
            activity?.intent?.removeExtra("action")
            // Removing the extra from the intent keeps a recreated fragment from picking up the
            // same action again.
            pendingAction = action
        }

        (arguments?.get("action") as? String)?.let { action ->
            arguments?.remove("action")
            // This runs last and wins: if the intent holds "a" and the arguments hold "b",
            // pendingAction ends as "b".
            pendingAction = action
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViews() {

    }
}
