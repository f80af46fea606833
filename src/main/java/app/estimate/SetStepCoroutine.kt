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
        viewModel.onMakeInvoiceClicked.step = 6
        if (viewModel.onMakeInvoiceClicked.isOn()) {
            viewModel.launch(ResumeTutorialCoroutine(viewModel))
        }
        viewModel.emitHighlights()
    }
}
