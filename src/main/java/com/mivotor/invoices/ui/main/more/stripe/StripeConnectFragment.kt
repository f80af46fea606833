/*
 * Shows the Stripe connect screen and turns its view model's actions into navigation: continuing
 * goes to the connecting screen, and asking to learn more goes to the description sheet. The view
 * is built from an inflated binding that is passed to attachViews. Once the view exists, a view
 * binder is attached and an analytics event is logged.
 */
package com.mivotor.invoices.ui.main.more.stripe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentStripeConnectBinding
import livedata.observeLiveData
import app.analytics.logEvent
import app.billing.stripe.StripeConnectAction as Event
import app.billing.stripe.StripeConnectViewBinder
import app.billing.stripe.StripeConnectViewModel
import com.mivotor.invoices.ui.base.bindView
import com.mivotor.invoices.ui.base.navigate
import saldo.invoice.app.R

class StripeConnectFragment : BindingBaseFragment<FragmentStripeConnectBinding>() {

    /**
     * Created through the base class's viewModelFactory and scoped to this fragment.
     */
    val viewModel: StripeConnectViewModel by viewModels { viewModelFactory }

    override fun onBindingReady() {
    }

    /**
     * The binding is passed to attachViews before its root is returned as the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentStripeConnectBinding.inflate(inflater).also(attachViews).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The when handles both action types, so every emitted action leads to one navigation.
        observeLiveData(viewModel.actions) { action ->
            when (action) {
                is Event.ContinueClicked -> {
                    navigate(R.id.action_stripe_from_connect_to_connecting)
                }

                is Event.LearnMoreClicked -> {
                    navigate(R.id.action_stripe_from_connect_to_description)
                }
            }
        }

        bindView(StripeConnectViewBinder(this))

        // Sent on every view creation, so it fires again when the view is rebuilt, such as on
        // return from the back stack.
        analytics.logEvent("stripe_connect_shown")
    }
}
