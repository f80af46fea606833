/*
 * Turns the tutorial off and saves it, then sends tutorial_finished with a label for the step
 * reached, through updateEstimates and a local callback.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class ResumeTutorialCoroutine(private val viewModel: EstimateEditorViewModel) {
    suspend operator fun invoke() {
        viewModel.tutorial.isOn = false
        viewModel.saveTutorial.saveTutorial(viewModel.tutorial)

        // The step is not changed above, so it still holds where the user stopped; an unlisted
        // step gives an empty label.
        val event: String = when (viewModel.tutorial.step) {
            1 -> "add_business"
            2 -> "add_client"
            3 -> "add_item"
            4 -> "add_payment_instructions"
            5 -> "document_ready"
            6 -> "tutorial_finished"
            7 -> "document_not_filled"
            -1 -> "create_first_invoice"
            else -> ""
        }
        // A local class, so the callback captures event and viewModel.
        class TrackTutorialFinished : (Estimate, Estimate) -> Unit {
            override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
                viewModel.analyticsCore.sendEvent("tutorial_finished", AnalyticsEvent(event, estimate))
            }
        }
        viewModel.updateEstimates(viewModel.estimatePair, TrackTutorialFinished())
    }
}
