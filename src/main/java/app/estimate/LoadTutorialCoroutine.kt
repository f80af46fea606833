/*
 * Suspending loader that stores the loaded tutorial on the view model before anything reads it.
 * Only when it is on does it announce the change, derive highlight ids from its step and emit
 * them, in that order.
 */
package app.estimate

public suspend fun loadTutorial(viewModel: EstimateEditorViewModel) {
    viewModel.tutorial = viewModel.getTutorial.load()
    if (viewModel.tutorial.isOn) {
        viewModel.onTutorialChanged(viewModel.tutorial)
        viewModel.highlightedViewIds = viewModel.highlightIdsForStep(viewModel.tutorial)
        viewModel.emitHighlights()
    }
}
