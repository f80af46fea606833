/*
 * Shows the onboarding screen and moves the user to the next destination once an auth state
 * arrives. onCreateView inflates the layout, builds the binding by hand from four required views
 * and passes it to attachViews. onViewCreated then logs "onboarding_shown", subscribes
 * handleEvents to the view model's auth state, and wires the start button to run checkAuthorized
 * through launchIo. The result of that check is not returned to the click handler; it comes back
 * as an auth state, and handleEvents turns each state into a navigation action.
 */
package com.mivotor.invoices.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentOnboardingBinding
import livedata.observeLiveData
import auth.checkAuthorized
import auth.AuthState2 as Event
import auth.SessionViewModel
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings
import app.ui.util.setOnSafeClickListenerWithDefaults

class OnboardingFragment : BindingBaseFragment<FragmentOnboardingBinding>() {

    /**
     * viewModels() scopes this SessionViewModel to the fragment. It is created on first access and
     * kept across configuration changes.
     */
    private val viewModel: SessionViewModel by viewModels()

    // Binds the required views by hand and fails with the id of the first missing one.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent and attachToParent false, the root's layout_ attributes are not
        // applied during inflation. The fragment framework attaches the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_onboarding, null, false)
        // missingId is moved forward before each lookup, so when a lookup returns null it already
        // holds that view's id. For example, if btnStartOnboarding is absent, the error names
        // btnStartOnboarding and not the image above it.
        var missingId = R.id.appCompatImageView5
        val appCompatImageView5 = ViewBindings.findChildViewById<View>(view, R.id.appCompatImageView5) as AppCompatImageView?
        if (appCompatImageView5 != null) {
            missingId = R.id.btnStartOnboarding
            val btnStartOnboarding = ViewBindings.findChildViewById<View>(view, R.id.btnStartOnboarding) as MaterialButton?
            if (btnStartOnboarding != null) {
                missingId = R.id.primaryText
                val primaryText = ViewBindings.findChildViewById<View>(view, R.id.primaryText) as MaterialTextView?
                if (primaryText != null) {
                    missingId = R.id.secondaryText
                    val secondaryText = ViewBindings.findChildViewById<View>(view, R.id.secondaryText) as MaterialTextView?
                    if (secondaryText != null) {
                        // This cast requires the layout root to be a ConstraintLayout. Any other
                        // root type fails here with a ClassCastException instead of the
                        // missing-view error.
                        val root = view as ConstraintLayout
                        val newBinding = FragmentOnboardingBinding(
                            root, appCompatImageView5, btnStartOnboarding, primaryText, secondaryText
                        )
                        // The base class keeps this binding, and onViewCreated reads it back
                        // through binding.
                        attachViews(newBinding)
                        return root
                    }
                }
            }
        }
        // This line is reached only when one of the four lookups returns null. getResourceName
        // turns the numeric missingId into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun clearViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.sendEvent("onboarding_shown")
        // Every auth state delivered here goes to handleEvents, and each branch there navigates
        // away from this screen.
        observeLiveData(viewModel.authState.value, ::handleEvents)
        // binding is read with safe calls, so if no binding is attached the button gets no
        // listener at all.
        binding?.btnStartOnboarding?.setOnSafeClickListenerWithDefaults {
            viewModel.launchIo { viewModel.checkAuthorized() }
        }
    }

    private fun handleEvents(event: Event) {
        when (event) {
            is Event.Unauthorized -> {
                // Both the Unauthorized and Authorized branches pass "place" = "onboarding" to
                // their destination. Loading passes no arguments.
                val bundle = Bundle().apply { putString("place", "onboarding") }
                findNavController().navigate(R.id.action_onboarding_to_auth, bundle)
            }
            is Event.Authorized -> {
                val bundle = Bundle().apply { putString("place", "onboarding") }
                findNavController().navigate(R.id.action_onboarding_to_navigation_company, bundle)
            }
            // NavHostFragment.findNavController(this) finds the same controller as the
            // findNavController() extension used in the branches above.
            Event.Loading -> NavHostFragment.findNavController(this).navigate(R.id.action_global_main_navigation)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
