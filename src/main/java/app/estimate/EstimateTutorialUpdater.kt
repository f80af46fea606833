/*
 * Launches TutorialFilledCoroutine through the view model when the edited estimate is filled for
 * the tutorial; the original is ignored.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class TutorialUpdater(
    val viewModel: EstimateEditorViewModel
) : Function2<Estimate, Estimate, Unit> {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        if (estimate.isFilledForTutorial()) {
            viewModel.launch(TutorialFilledCoroutine(this))
        }
    }
}
