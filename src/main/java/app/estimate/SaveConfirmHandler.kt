/*
 * Result of a save confirmation: true continues through proceedWithEstimate with a
 * ConvertToInvoiceAction for the same estimate; false emits EstimateAction.Retry. The throwable is
 * ignored.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class SaveConfirmHandler(val outer: SaveConfirmOuter, val estimate: Estimate) : (Boolean, Throwable?) -> Unit {
    override fun invoke(value: Boolean, throwable: Throwable?) {
        if (value) {
            outer.viewModel.proceedWithEstimate(estimate, ConvertToInvoiceAction(outer.viewModel, estimate))
        } else {
            outer.viewModel.actions.setValue(EstimateAction.Retry)
        }
    }
}
