/*
 * Update step that moves the tutorial to the first setup stage the edited estimate has not
 * completed. It then refreshes tutorial status and saves the tutorial inside launchSave.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Tutorial

class TutorialStepAdvance(val viewModel: EstimateEditorViewModel, val tutorial: Tutorial) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        // Each level passes if the step is already at or past it, or if the estimate has that
        // part: company, client, items, then instructions. The first failing level k sets step to
        // k, and it fails only when step is below k, so the step never goes down. Example: step 1
        // with company and client set and no items gives step 3.
        if (tutorial.step >= 1 || estimate.documentCompany != null) {
            if (tutorial.step >= 2 || estimate.documentClient != null) {
                if (tutorial.step >= 3 || !estimate.documentItems.isEmpty()) {
                    if (tutorial.step >= 4 || !estimate.paymentInstructions.isNullOrEmpty()) {
                        if (tutorial.step < 5) {
                            // With all four levels passed, a step below 5 becomes 5 when
                            // isFilledForTutorial holds and 7 otherwise. A step of 5 or more is
                            // left unchanged.
                            tutorial.step = if (estimate.isFilledForTutorial()) 5 else 7
                        }
                    } else {
                        tutorial.step = 4
                    }
                } else {
                    tutorial.step = 3
                }
            } else {
                tutorial.step = 2
            }
        } else {
            tutorial.step = 1
        }
        viewModel.updateTutorialStatus(estimate)
        viewModel.launchSave {
            viewModel.saveTutorial(tutorial)
        }
    }
}
