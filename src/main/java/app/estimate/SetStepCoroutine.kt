package app.estimate

/**
 * Moves the tutorial to step 6, resumes it when it is on and refreshes the highlights.
 */
internal class SetStepCoroutine(
    private val viewModel: EstimateEditorViewModel
) {
    fun invoke() {
        // The step is set before the resume, so the resumed tutorial sees step 6; highlights
        // refresh either way.
        viewModel.tutorial.step = 6
        if (viewModel.tutorial.isOn) {
            viewModel.launchIo { ResumeTutorialCoroutine(viewModel)() }
        }
        viewModel.showHighlights()
    }
}
