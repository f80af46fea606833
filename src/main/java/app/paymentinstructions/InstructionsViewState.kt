/*
 * Render states for the instructions screen, drawn by StateRenderLambda.
 */
package app.paymentinstructions

import app.rx.events.UiEvent

sealed class InstructionsViewState : UiEvent() {
        class Prefilled(val text: String?) : InstructionsViewState()
        class SaveDisabled : InstructionsViewState()
    }
