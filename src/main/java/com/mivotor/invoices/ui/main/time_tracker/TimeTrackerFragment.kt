/*
 * Runs the time-tracker screen on top of a fragment-scoped TimeTrackerViewModel. One-shot events
 * from the view model's events LiveData become navigation or confirmation dialogs. Every emitted
 * view state from allStates is drawn onto the binding through StateRenderer. TimeTrackerBinder is
 * applied once per created view. A picked item arrives through onItemSelected, which stores it and
 * asks the view model to refresh each part of the screen.
 */
package com.mivotor.invoices.ui.main.time_tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.registerEditorCallback

import app.databinding.TimeTrackerBinding

import app.main.ItemListener
import app.main.ItemResultCallback
import app.support.DialogResultListener
import livedata.observeLiveData
import livedata.observeViewStates
import app.timetracker.CancelClickListener
import app.timetracker.CancelDialogListener
import app.timetracker.ContinueTrackClickListener
import app.timetracker.CreateInvoiceClickListener
import app.timetracker.StateRenderer
import app.timetracker.TimeTrackerBinder
import app.timetracker.TimeTrackerState2 as TimeTrackerState
import app.timetracker.TimeTrackerViewModel
import app.timetracker.logEvent

import saldo.invoice.app.R

class TimeTrackerFragment : BindingBaseFragment<TimeTrackerBinding>(), ItemListener {
    /**
     * viewModels() scopes the instance to this fragment, so the same view model survives view
     * re-creation and configuration changes.
     */
    val viewModel: TimeTrackerViewModel by viewModels()

    override fun onItemSelected(item: Item) {
        val viewModel = viewModel
        // timeTracker is nullable; when it is null the item is dropped, but the refreshes and the
        // analytics event below still run.
        viewModel.timeTracker?.item = item
        viewModel.refreshItemRow()
        viewModel.refreshTimer()
        viewModel.refreshButtons()
        viewModel.refreshViewState()
        viewModel.analyticsCore.logEvent("time_tracker_item_selected")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogResultListener receives the freshly inflated binding before the root view is
        // returned.
        val binding =  TimeTrackerBinding.inflate(inflater).apply {
            DialogResultListener(this@TimeTrackerFragment).invoke(this)
        }

        return binding.root
    }

    override fun clearViews(){

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers an ItemResultCallback for this fragment under the key "ItemEditor.KEY".
        registerEditorCallback(this@TimeTrackerFragment, "ItemEditor.KEY", ItemResultCallback(this))

        observeLiveData(viewModel.events){ it ->
            when (it) {
                is TimeTrackerState.AddItemClicked -> {
                    val arg = Bundle().apply {
                        // Passed to the item editor destination under "ItemEditor.RETURN_ITEM".
                        putBoolean("ItemEditor.RETURN_ITEM", true)
                    }
                    // Goes through navigateSafe, so the event is ignored when the fragment is no
                    // longer added.
                    navigateSafe(this@TimeTrackerFragment, R.id.action_time_tracker_to_edit_item, arg)
                }
                is TimeTrackerState.CloseClicked -> findNavController().popBackStack()
                is TimeTrackerState.ViewInvoice -> {
                    val arg = Bundle().apply {
                        // The selected invoice's id travels to the invoice destination under
                        // "Editor.ID_EXTRA".
                        putString("Editor.ID_EXTRA", it.invoice.id)
                    }
                    findNavController()
                        .navigate(
                            R.id.action_global_open_invoice,
                            arg
                        )
                }
                is TimeTrackerState.BackPressed -> {
                    // With single-top, no second copy of the paywall is stacked if it is already
                    // on top. The non-inclusive popUpTo removes everything above mainFragment,
                    // this screen included, but keeps mainFragment itself.
                    val options: androidx.navigation.NavOptions =
                        androidx.navigation.NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(R.id.mainFragment, false)
                            .build()

                    findNavController()
                        .navigate(R.id.action_main_global_monthly_soft_paywall, null, options)
                }
                is TimeTrackerState.DiscardClicked -> {
                    // Cancel uses the shared CancelClickListener instance, while the discard
                    // action gets a CancelDialogListener bound to this fragment.
                    MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_time_tracker_discard)
                        .setNegativeButton(R.string.text_cancel, CancelClickListener.INSTANCE)
                        .setPositiveButton(R.string.text_discard, CancelDialogListener(this))
                        .show()
                }
                is TimeTrackerState.SaveClicked -> {
                    // Offers two choices: keep tracking through ContinueTrackClickListener, or
                    // create an invoice through CreateInvoiceClickListener.
                    MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_time_tracker_short)
                        .setNegativeButton(R.string.text_continue_track_time, ContinueTrackClickListener(this))
                        .setPositiveButton(R.string.text_create_invoice, CreateInvoiceClickListener(this))
                        .show()
                }
            }
        }

        observeViewStates(viewModel.allStates){
            it.apply {
                // Each emitted state is wrapped in a StateRenderer and applied through
                // withBinding.
                withBinding(StateRenderer(this))
            }
        }

        withBinding(TimeTrackerBinder(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Navigates from [fragment] unless it already left this screen. */
    private fun navigateSafe(fragment: androidx.fragment.app.Fragment, id: Int, args: Bundle?) {
        // isAdded is false once the fragment is detached, so the request is silently skipped
        // instead of navigating from a stale fragment.
        if (fragment.isAdded) navigate(id, args)
    }
}
