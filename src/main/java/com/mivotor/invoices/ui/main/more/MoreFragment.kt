/*
 * Shows a menu screen of nine rows and a loading overlay, and keeps the rows' badges in step with
 * a badge list from the activity's MainViewModel. onCreateView inflates the layout, looks up each
 * required view in turn and builds FragmentMoreBinding from them, failing with the name of the
 * first view it cannot find. onViewCreated then starts observing badges, passes a MoreRowsBinder
 * to withBinding and logs an analytics event. Each badge list is applied by MoreBadgeUpdate in a
 * coroutine tied to the view's lifecycle.
 */
package com.mivotor.invoices.ui.main.more

import app.analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentMoreBinding
import app.main.MainViewModel
import app.more.menu.MoreBadgeUpdate
import com.mivotor.invoices.data.entities.Badge
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import livedata.observeLiveData
import app.more.menu.MoreRowsBinder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import saldo.utils.view.OneLineRow
import app.support.DialogResultListener
import ui.payments.ActivityViewModelFactories
import ui.payments.ActivityViewModelStores
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBindings

/**
 * Builds its FragmentMoreBinding by hand in onCreateView from views found by ID.
 */
class MoreFragment : BindingBaseFragment<FragmentMoreBinding>() {
    // Activity-scoped view model
    internal val viewModelLazy: Lazy<MainViewModel> = createViewModelLazy(
        MainViewModel::class,
        { with(ActivityViewModelStores) { getActivityViewModelStore("requireActivity()", "requireActivity().viewModelStore") } },
        { with(ActivityViewModelFactories) { getActivityViewModelFactory("requireActivity()") } }
    )

    companion object {
        const val ZERO = 0

        /** The activity's main view model, which the rows post their navigation to. */
        fun viewModelOf(fragment: MoreFragment): MainViewModel = fragment.viewModelLazy.value
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with no parent and attachToRoot false means no container is used, so the
        // root's layout params are not resolved against one; the container argument is ignored.
        val rootView = inflater.inflate(saldo.invoice.app.R.layout.fragment_more, null, false)
        // Each required view must be present; a missing one is reported by its resource name
        var id = saldo.invoice.app.R.id.btnClients
        val ui = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnClients) as OneLineRow?
        if (ui != null) {
            id = saldo.invoice.app.R.id.btnCompany
            val ui2 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnCompany) as OneLineRow?
            if (ui2 != null) {
                id = saldo.invoice.app.R.id.btnHelpCenter
                val ui3 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnHelpCenter) as OneLineRow?
                if (ui3 != null) {
                    id = saldo.invoice.app.R.id.btnItems
                    val ui4 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnItems) as OneLineRow?
                    if (ui4 != null) {
                        id = saldo.invoice.app.R.id.btnPaymentOptions
                        val ui5 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnPaymentOptions) as OneLineRow?
                        if (ui5 != null) {
                            id = saldo.invoice.app.R.id.btnPrivacyPolicy
                            val ui6 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnPrivacyPolicy) as OneLineRow?
                            if (ui6 != null) {
                                id = saldo.invoice.app.R.id.btnRateUs
                                val ui7 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnRateUs) as OneLineRow?
                                if (ui7 != null) {
                                    id = saldo.invoice.app.R.id.btnSettings
                                    val ui8 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnSettings) as OneLineRow?
                                    if (ui8 != null) {
                                        id = saldo.invoice.app.R.id.btnTermsOfUse
                                        val ui9 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.btnTermsOfUse) as OneLineRow?
                                        if (ui9 != null) {
                                            id = saldo.invoice.app.R.id.loadingView
                                            val ui10 = ViewBindings.findChildViewById<View>(rootView, saldo.invoice.app.R.id.loadingView) as FrameLayout?
                                            if (ui10 != null) {
                                                // The root must be a ConstraintLayout; any other
                                                // root type makes this cast throw
                                                // ClassCastException.
                                                val parentView = rootView as ConstraintLayout
                                                val binding = FragmentMoreBinding(parentView, ui, ui2, ui3, ui4, ui5, ui6, ui7, ui8, ui9, ui10)
                                                // attachViews gets the binding before the root view
                                                // is returned, so this runs before onViewCreated.
                                                attachViews(binding)

                                                return parentView
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry form of the missing ID for the
        // message.
        val missingIdName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingIdName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first read of viewModelLazy.value resolves the activity-scoped MainViewModel, which
        // needs the fragment attached to its activity, as it is here.
        observeLiveData(viewModelLazy.value.getBadges(), ::handleBadges)
        
        withBinding(MoreRowsBinder(this))
        
        // onViewCreated runs each time the view is recreated, so this event is logged again on
        // every such recreation, not once per fragment instance.
        analytics.logEvent("more_shown")
    }

    /**
     * Every list replaces the badges shown: a row keeps its badge only while the list has one for
     * it.
     */
    private fun handleBadges(badges: List<Badge>) {
        // The coroutine runs on Dispatchers.IO in the view lifecycle scope and is cancelled when
        // the view is destroyed, so a list still being applied at that point may not take effect.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
            // MoreBadgeUpdate is built with this fragment and the new list and is invoked at once.
            MoreBadgeUpdate(this@MoreFragment, badges)()
        }
    }
    
    override fun onBindingReady() {
    }

    /**
     * This only defers to the base class; nothing else is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
