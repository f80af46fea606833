/*
 * Publishes on stateLiveData a ButtonsVisibilityState with all seven flags false.
 */
package app.estimate

class ResetStateAction(
    val parent: EstimateEditorViewModel
) : () -> Unit {
    override fun invoke() {
        parent.stateLiveData.setValue(EstimateUiState.ButtonsVisibilityState(false, false, false, false, false, false ,false))
    }
}
