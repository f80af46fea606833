/*
 * Sets the tutorial to step 5, saves it through saveTutorial, then notifies the view model that it
 * was saved.
 */
package app.estimate

internal class TutorialStepSaveCoroutine(
    private val owner: EstimateTutorialUpdater
) {
    suspend fun run() {
        owner.viewModel.tutorial.step = 5
        owner.viewModel.saveTutorial.saveTutorial(owner.viewModel.tutorial)
        owner.viewModel.notifyTutorialSaved()
    }
}
