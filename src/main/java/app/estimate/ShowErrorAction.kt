/*
 * Error callback that stops loading and passes the handled error to shareLinkUseCase.
 */
package app.estimate

internal class ShowErrorAction(private val viewModel: EstimateEditorViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.actions.postValue(EstimateEvent.LoadingState(false))
        viewModel.shareLinkUseCase(viewModel.errorHandler.handle(error))
    }
}
