package com.mivotor.invoices.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.main.BadgeUpdateJob
import app.main.BottomNavSetup
import app.main.FabMenuToggleAnimator
import app.main.MainBindingInitializer
import app.main.MainStateHandler
import app.main.MainViewModel
import app.main.NavEvent
import app.main.SearchElevationUpdater
import app.main.StartChristmasAnimation
import app.ui.util.openUrl
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.view.TutorialHintView
import databinding.MainBinding
import kotlinx.coroutines.launch
import livedata.observeLiveData
import saldo.invoice.app.R

/**
 * The main screen: the top bar with search and export, the tabs (invoices, estimates, report,
 * more) in their own NavHost under the bottom navigation, the add-menu and the tutorial hint.
 * Its view model is the activity's, so the tabs share it.
 */
class MainFragment : BindingBaseFragment<MainBinding>() {

    val mainViewModel: MainViewModel by activityViewModels()

    /** The tabs' controller; null until the view is created. */
    var navController: NavController? = null

    var destinationChangedListener: NavController.OnDestinationChangedListener? = null

    /** Created on the first locked state, then shown and hidden. */
    var tutorialHintView: TutorialHintView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        content.injectMainFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MainBinding.inflate(inflater, container, false)
        attachViews(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = (childFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController
        withBinding { BottomNavSetup(this@MainFragment)(this) }
        withBinding { MainBindingInitializer(this@MainFragment)(this) }
        for (source in mainViewModel.liveDataSources) {
            observeLiveData(source) { state -> state?.let { withBinding { MainStateHandler(this@MainFragment, it)(this) } } }
        }
        observeLiveData(mainViewModel.actions, ::handleNavEvent)
        observeLiveData(mainViewModel.showFlag) { expanded -> withBinding { FabMenuToggleAnimator(expanded)(this) } }
        observeLiveData(mainViewModel.getBadges()) { badges ->
            viewLifecycleOwner.lifecycleScope.launch { BadgeUpdateJob(this@MainFragment, badges).update() }
        }
        // The splash hands on the start's action once: "stripe" (the "finish Stripe setup"
        // notification's tap) opens Stripe setup.
        if (arguments?.getString("action") == "stripe") {
            arguments?.remove("action")
            findNavController().navigate(R.id.action_global_stripeConnectFragment)
        }
    }

    /** Runs [setup] on the current binding; the tutorial hint is built this way on first use. */
    fun setupTutorialHint(setup: (MainBinding) -> Unit) {
        withBinding { setup(this) }
    }

    private fun handleNavEvent(event: NavEvent) {
        when (event) {
            is NavEvent.NavigateEvent -> findNavController().navigate(event.destinationId, event.arguments)
            is NavEvent.OpenInvoiceEvent -> findNavController().navigate(
                R.id.action_global_open_invoice, bundleOf("Editor.ID_EXTRA" to event.invoiceId)
            )
            is NavEvent.OpenEstimateEvent -> findNavController().navigate(
                R.id.action_mainFragment_to_estimateFragment, bundleOf("Editor.ID_EXTRA" to event.estimateId)
            )
            is NavEvent.OpenUrlEvent -> openUrl(event.url)
            is NavEvent.ToggleEvent -> withBinding { SearchElevationUpdater(event)(this) }
            is NavEvent.ChristmasState -> withBinding { StartChristmasAnimation(this) }
            // The help center row: a message to support, with the logs.
            is NavEvent.DismissEvent -> launchInMainScope(getString(R.string.text_help_center))
            else -> Unit
        }
    }

    override fun onDestroyView() {
        destinationChangedListener?.let { navController?.removeOnDestinationChangedListener(it) }
        tutorialHintView = null
        navController = null
        super.onDestroyView()
    }
}
