package app.estimate

public suspend fun loadTutorial(viewModel: EstimateEditorViewModel) {
    viewModel.onMakeInvoiceClicked = viewModel.getTutorial.load()
    // The tutorial is always stored, but listeners and highlights update only when it is on.
    if (viewModel.onMakeInvoiceClicked.isOn()) {
        viewModel.onTutorialChanged(viewModel.onMakeInvoiceClicked)
        viewModel.highlightedViewIds = viewModel.highlightIdsForStep(viewModel.onMakeInvoiceClicked)
        viewModel.emitHighlights()
    }
}
