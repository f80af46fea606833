/*
 * Callback that clears the view model's state when invoked.
 */
package app.estimate

internal class ReloadEstimateAction(
    private val presenter: EstimateEditorViewModel
) : () -> Unit {

    override fun invoke() {
        presenter.clearState()
    }
}
