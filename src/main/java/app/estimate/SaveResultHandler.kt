package app.estimate

import logging.logError

class SaveResultHandler(val viewModel: EstimateEditorViewModel) : (Boolean?, Throwable?) -> Unit {
    override fun invoke(value: Boolean?, throwable: Throwable?) {
        // Any throwable is logged first. Only true saves; false or null retries.
        logError(throwable)
        if(value == true) {
            viewModel.withEstimate(viewModel.estimatePair.second, SaveEstimateHandler(viewModel))
        } else {
            viewModel.actions.postValue(EstimateAction.Retry)
        }
    }
}
