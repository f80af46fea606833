/*
 * Wires click listeners on five controls of the timer screen to the fragment's view model. Each
 * click queues a TimeTrackerState2 event, launches an IO coroutine or creates an invoice. Every
 * listener except the play toggle also sends an analytics event. The view model is read from the
 * fragment when a click fires, not when the binder runs.
 */
package app.timetracker

import app.databinding.TimeTrackerBinding
import app.ui.util.setOnSafeClickListenerWithDefaults
import livedata.post
import com.mivotor.invoices.ui.main.time_tracker.TimeTrackerFragment

class TimeTrackerBinder(private val fragment: TimeTrackerFragment) : (TimeTrackerBinding) -> Unit {
    override fun invoke(binding: TimeTrackerBinding) {
        binding.btnTopBarBack
            .setOnSafeClickListenerWithDefaults {
                fragment.viewModel
                    .apply {
                        analyticsCore.sendEvent("time_tracker_close_clicked")
                        // Close and discard queue their events with pending, while add-item uses
                        // post.
                        events.pending(TimeTrackerState2.CloseClicked)
                    }
            }
        binding.addItemButton
            .setOnSafeClickListenerWithDefaults {
                fragment.viewModel
                    .apply {
                        events.post(TimeTrackerState2.AddItemClicked)
                        analyticsCore.sendEvent("time_tracker_add_item_clicked")
                    }
            }
        binding.timeTrackerButton
            .setOnSafeClickListenerWithDefaults {
                // When timeTracker is null the click does nothing. Otherwise the toggle runs as an
                // IO coroutine.
                fragment.viewModel
                    .apply { timeTracker?.let { launchIo(TogglePlayCoroutine(it, null, this)) } }
            }
        binding.discardButton
            .setOnSafeClickListenerWithDefaults {
                fragment.viewModel
                    .apply {
                        events.pending(TimeTrackerState2.DiscardClicked)
                        analyticsCore.sendEvent("time_tracker_discard_clicked")
                    }
            }
        binding.saveButton
            .setOnSafeClickListenerWithDefaults {
                fragment.viewModel
                    .apply {
                        timeTracker?.let {
                            // A short session queues SaveClicked for the screen to handle. A
                            // longer one creates the invoice directly. The save analytics event is
                            // sent even when timeTracker is null.
                            if (isShortTrackedTime.isShortSession(it)) {
                                events.pending(TimeTrackerState2.SaveClicked)
                            } else {
                                createInvoice()
                            }
                        }
                        analyticsCore.sendEventWithParams("time_tracker_save_clicked", ScreenPlaceLambda)
                    }
            }
    }
}
