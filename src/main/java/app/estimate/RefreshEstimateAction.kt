/*
 * Zero-argument callback that asks the view model to refresh.
 */
package app.estimate

internal class RefreshEstimateAction(
    private val owner: EstimateEditorViewModel
) : () -> Unit {

    override fun invoke(): Unit {
        owner.refresh()
    }
}
