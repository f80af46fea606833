/*
 * Receives the result of a number check, forwards it to saveResultLiveData, and on success either
 * applies the pending number to the edited estimate or shows a number-already-exists snackbar.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Result

import saldo.invoice.app.R
import androidx.lifecycle.Observer

class NumberCheckObserver(
    val parent: NumberChangeHandler,
    val estimate: Estimate,
    val originalEstimate: Estimate
) : Observer<Result<Boolean>> {
    override fun onChanged(result: Result<Boolean>) {
        val viewModel = parent.viewModel
        viewModel.saveResultLiveData.postValue(result)

        if (result is Result.Success) {
            // false means the number is free; true leaves the estimate unchanged and only shows
            // the snackbar. Non-success results are only forwarded.
            if (!result.data!!) {
                estimate.number = parent.number
                // Clears only the duplicate-number sync error; any other sync error stays.
                if (estimate.syncError == "sync_doc_number_already_exists") {
                    estimate.syncError = null
                }
                parent.viewModel.showNumber(estimate)
                parent.viewModel.updateState(originalEstimate, estimate)
            } else {
                parent.viewModel.showInfoSnackbar(parent.viewModel.ctx.getString(R.string.text_number_already_exists))
            }
        }
    }
}
