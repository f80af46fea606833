/*
 * Shows the connected Stripe screen. It inflates its binding the same way as the connect screen.
 * It then re-renders each view state the view model emits and attaches a connected-screen binder.
 */
package com.mivotor.invoices.ui.main.more.stripe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentStripeConnectedBinding
import livedata.observeViewStates
import app.billing.stripe.StripeConnectViewModel
import app.billing.stripe.StripeConnectedBinder
import app.billing.stripe.StripeStateRenderer
import com.mivotor.invoices.ui.base.bindView

class StripeConnectedFragment : BindingBaseFragment<FragmentStripeConnectedBinding>() {

    override fun onBindingReady() {
    }

    /**
     * Built through the base class's viewModelFactory and scoped to this fragment.
     */
    val viewModel: StripeConnectViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentStripeConnectedBinding.inflate(inflater).also(attachViews).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted state gets a new StripeStateRenderer, so the screen is re-bound once per
        // emission.
        observeViewStates(viewModel.events) { state ->
            bindView(StripeStateRenderer(state))
        }

        bindView(StripeConnectedBinder(this))
    }
}
