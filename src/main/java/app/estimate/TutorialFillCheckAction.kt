/*
 * After an update, if the estimate is not filled for the tutorial, launches
 * MarkTutorialNotFilledCoroutine through launchIo; otherwise nothing happens.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class TutorialFillCheckAction(val viewModel: EstimateEditorViewModel) : (Estimate, Estimate) -> Unit {

    override fun invoke(
        originalEstimate: Estimate,
        estimate: Estimate
    ) {
        if (!estimate.isFilledForTutorial()) {
           viewModel.launchIo {
                MarkTutorialNotFilledCoroutine(this@TutorialFillCheckAction).invoke()
            }
        }
    }
}
