/*
 * Maps a floating action menu button code to an action on the main view model: -1 logs the plus
 * tap, 0 creates an invoice, 1 an estimate, 2 opens the time tracker.
 */
package app.main

import databinding.MainBinding
import saldo.invoice.app.R

class FabButtonClickListener(
    private val host: MainBindingInitializer,
    private val binding: MainBinding,
) : (Number) -> Unit {
    override fun invoke(o: Number) {
        // Any press, including -1, first hides the tutorial hint from the root view; if the hint
        // was never created this is skipped.
        host.fragment.tutorialHintView?.hide(binding.rootView)
        // The code is truncated by toInt, so 1.7 selects the estimate branch; codes outside -1 to
        // 2 do nothing beyond hiding the hint.
        when (o.toInt()) {
            -1 -> host.fragment.analytics.sendEvent("main_plus_clicked")
            0 -> host.fragment.mainViewModel.createInvoice()
            1 -> host.fragment.mainViewModel.createEstimate()
            // Logs the tap, queues navigation to the time tracker, then marks the tutorial
            // complete, in that order.
            2 -> {
                host.fragment.mainViewModel.run {
                    analyticsCore.sendEvent("main_time_tracker_clicked")
                    actions.setValue(NavEvent.NavigateEvent(R.id.action_main_to_time_tracker))
                    completeTutorial()
                }
            }
        }
    }
}
