/*
 * Sets the tutorial to step 7, saves it, then emits highlights.
 */
package app.estimate

internal class MarkTutorialNotFilledCoroutine(private val parent: TutorialFillCheckAction) {
    suspend operator fun invoke() {
        parent.viewModel.tutorial.step = 7
        parent.viewModel.saveTutorial.saveTutorial(parent.viewModel.tutorial)
        parent.viewModel.emitHighlights()
    }
}
