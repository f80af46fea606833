package app.estimate

import app.attrs2.logError

class SaveResultHandler(val viewModel: EstimateEditorViewModel) : (Boolean?, Throwable?) -> Unit {
    override fun invoke(value: Boolean?, throwable: Throwable?) {
        // Any throwable is logged first. Only true saves; false or null opens the paywall.
        logError(throwable)
        if(value == true) {
            viewModel.updateEstimate(viewModel.estimatePair.estimate, SaveEstimateHandler(viewModel))
        } else {
            viewModel.actions.postValue(EstimateEvent.Refresh)
        }
    }
}
