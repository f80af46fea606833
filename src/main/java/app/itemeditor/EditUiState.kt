/*
 * States the edit-item screen renders. Each one extends UiEvent and carries at most one readable
 * value, which ViewStateRenderer applies to one view of the edit-item binding.
 */
package app.itemeditor

import app.rx.events.UiEvent
import saldo.utils.entities.Money

sealed class EditUiState : UiEvent() {
    class Loading : EditUiState()

    class EnabledState(val enabled: Boolean) : EditUiState()

    class TaxToggleState(val taxEnabled: Boolean) : EditUiState()
    class TaxNameState(val taxName: String?) : EditUiState()
    class PercentageState(val percentage: Double?) : EditUiState()
    class Hide(all: Boolean) : EditUiState()
    class TextState(val text: String, all: Boolean = false) : EditUiState()
    class PriceState(val price: Money) : EditUiState()
}
