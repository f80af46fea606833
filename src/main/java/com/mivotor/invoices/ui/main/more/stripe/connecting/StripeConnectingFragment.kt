/*
 * Runs the Stripe onboarding screen, which loads the onboarding page in a WebView and reacts to
 * what the view model reports. Two streams are observed: view states (the aliased ViewState type)
 * only switch the loading indicator, while states (the aliased Event type) load a URL, move to the
 * connected screen, close, or show an unable-to-connect dialog. The WebView's client is given this
 * fragment so it can reach the view model when redirect URLs are intercepted. Back presses move
 * back through the WebView's history before offering to leave.
 */
package com.mivotor.invoices.ui.main.more.stripe.connecting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentStripeConnectingBinding
import livedata.observeLiveData
import livedata.observeViewStates
import pro.userx.UserX
import saldo.invoice.app.R
import app.stripe.StripeOnboardingEvent as ViewState
import app.stripe.StripeOnboardingState as Event
import app.stripe.StripeOnboardingViewModel
import com.mivotor.invoices.ui.base.close
import app.ui.util.visible

@Suppress("unused")
class StripeConnectingFragment :
    BindingBaseFragment<FragmentStripeConnectingBinding>() {

    /**
     * Public because StripeWebViewClient reads it through the fragment to call refresh and push
     * loading states.
     */
    val viewModel: StripeOnboardingViewModel by viewModels { viewModelFactory }

    override fun onBackPressed(): Boolean {
        // Pages inside the onboarding flow are stepped back first; the leave dialog appears only
        // once the WebView has no history left.
        if (binding?.wvOnboarding?.canGoBack() == true) {
            binding?.wvOnboarding?.goBack()
        } else {
            MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                .setMessage(R.string.text_stripe_leave_onboarding)
                .setNegativeButton(R.string.text_leave) { dialog, _ ->
                    dialog.dismiss()
                    close()
                }
                .setPositiveButton(R.string.text_keep_connecting) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        // False is returned whether the WebView went back or the dialog was shown.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View = FragmentStripeConnectingBinding.inflate(inflater).also(attachViews).root

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        with(viewModel) {
            // View states and states are separate sources, so loading changes never pass through
            // handleEvent.
            observeViewStates(eventSources, ::updateUI)
            observeLiveData(this.state, ::handleEvent)
        }

        withBinding {
            // The client gets this fragment rather than the view model, and reads the view model
            // from it each time a callback runs.
            wvOnboarding.webViewClient = StripeWebViewClient(this@StripeConnectingFragment)
            // The onboarding page needs scripts and may open windows, so both settings are turned
            // on here in onViewCreated.
            wvOnboarding.settings.javaScriptEnabled = true
            wvOnboarding.settings.javaScriptCanOpenWindowsAutomatically = true

            analytics.sendEvent("stripe_onboarding_shown")
            // Registers the onboarding WebView with UserX.
            UserX.setWebView(wvOnboarding)
        }
    }

    fun onDestroyBinding() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only loading events change the screen; every other view state is ignored.
     */
    private fun updateUI(event: ViewState) {
        when (event) {
            is ViewState.StripeOnboardingLoadingEvent -> binding?.loadingView?.let { it.visible(event.loading) }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Each state maps to one screen action: a URL is loaded into the WebView, completion navigates
     * to the connected screen, and failure closes the screen.
     */
    private fun handleEvent(state: Event) {
        when (state) {
            is Event.StripeOnboardingUrlState -> binding?.wvOnboarding?.loadUrl(state.url)
            is Event.StripeOnboardingCompletedState -> {
                findNavController().navigate(R.id.action_stripe_connecting_to_stripe_connected)
            }
            is Event.StripeOnboardingFailedState -> close()
            is Event.StripeOnboardingUnavailableState -> {
                // Both the loader and the WebView are hidden, so only the dialog stays on screen.
                binding?.loadingView?.let { it.visible(false) }
                binding?.wvOnboarding?.let { it.visible(false) }

                // The dialog cannot be cancelled, so the user must choose either the help centre
                // or okay, and each choice is handled by its own listener.
                MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                    .setMessage(R.string.text_stripe_unable_to_connect)
                    .setCancelable(false)
                    .setNegativeButton(R.string.text_help_center, HelpCenterListener(this))
                    .setPositiveButton(R.string.text_okay, StripeConnectingNavigator(this))
                    .show()
            }
        }
    }
}
