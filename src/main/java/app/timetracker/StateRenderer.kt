/*
 * Applies one TrackerUiState to the timer screen's views. Each call updates only the views tied to
 * that state's subtype, so a full screen update means invoking a renderer for each state. The
 * duration case formats the timer with or without hours and enlarges the trailing part with a 39
 * dp absolute-size span.
 */
package app.timetracker

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import app.databinding.TimeTrackerBinding
import app.ui.util.dpToPx
import app.ui.util.setVisible
import saldo.invoice.app.R

class StateRenderer(private val state: TrackerUiState) : (TimeTrackerBinding) -> Unit {
    override fun invoke(binding: TimeTrackerBinding) {
        when (state) {
            is TrackerUiState.DurationState -> {
                // The timer view is enabled only while an item is attached.
                binding.timerView.setEnable(state.hasItem)
                // The text from the given offset to the end is drawn larger, the leading part keeps its size
                binding.timerView.timeText
                    .text = binding.timerView
                    .run {
                        when {
                            // Nonzero hours picks the three-value format with the span starting at
                            // offset 7. Otherwise the minutes-and-seconds format is used with
                            // offset 3. For example, hours 0, minutes 5 and seconds 9 takes the
                            // second branch.
                            state.hours != 0 -> {
                                val text = context.getString(R.string.text_time_tracker_timer_1, state.hours, state.minutes, state.seconds)
                                SpannableString(text)
                                    .apply { setSpan(AbsoluteSizeSpan(39.dpToPx()), 7, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
                            }
                            else -> {
                                val text = context.getString(R.string.text_time_tracker_timer_2, state.minutes, state.seconds)
                                SpannableString(text)
                                    .apply { setSpan(AbsoluteSizeSpan(39.dpToPx()), 3, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
                            }
                        }
                    }
            }
            is TrackerUiState.NoItemState -> binding.addItemButton.setVisible(state.hasNoItem)
            is TrackerUiState.ItemInfoState -> {
                binding.itemRow.setText(state.itemName)
                binding.itemRow.setEndText(state.itemPrice)
                // Visibility follows hasItem on its own, so name and price are set even when the
                // row stays hidden.
                binding.itemRow.setVisible(state.hasItem)
            }
            is TrackerUiState.PlayButtonState -> {
                // Enabled state and icon both come from the state, so the button never keeps a
                // stale icon.
                binding.timeTrackerButton.isEnabled = state.isEnabled
                binding.timeTrackerButton.setImageResource(state.iconRes)
            }
            is TrackerUiState.PausedState -> binding.discardButton.setVisible(state.isPaused)
            is TrackerUiState.ResumedState -> binding.saveButton.setVisible(state.isPaused)
        }
    }
}
