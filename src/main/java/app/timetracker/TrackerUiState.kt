/*
 * Holds the values the tracker screen shows, one class for each part of it. The view model posts
 * each one to its own live data, so each part updates separately. PausedState and ResumedState
 * carry the same flag.
 */
package app.timetracker

import app.rx.events.UiEvent

sealed class TrackerUiState : UiEvent() {

    class NoItemState(val hasNoItem: Boolean) : TrackerUiState()

    class ItemInfoState(
        val hasItem: Boolean,
        val itemName: String?,
        val itemPrice: String?
    ) : TrackerUiState()

    class DurationState(
        val hasItem: Boolean,
        val hours: Int,
        val minutes: Int,
        val seconds: Int
    ) : TrackerUiState()

    class PlayButtonState(
        val isEnabled: Boolean,
        val iconRes: Int
    ) : TrackerUiState()

    class PausedState(val isPaused: Boolean) : TrackerUiState()

    class ResumedState(val isPaused: Boolean) : TrackerUiState()

}
