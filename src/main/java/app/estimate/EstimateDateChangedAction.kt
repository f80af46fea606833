/*
 * Applies a picked issue date to the estimate being edited: runs IssueDateChange on the original
 * and working estimates, then republishes the pair through estimateSubject; if either is null it
 * only reports to Logger.
 */
package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import logging.Logger
import kotlin.Pair
import org.joda.time.DateTime

internal class EstimateDateChangedAction(private val fragment: EstimateFragment) : (DateTime) -> Unit {

    override fun invoke(it: DateTime) {
        val vm = fragment.viewModel
        val action = IssueDateChange(vm, it)

        val estimatePair = vm.estimatePair
        if (estimatePair.originalEstimate != null && estimatePair.estimate != null) {
            @Suppress(names = ["UnsafeCallOnNullableType"])
            action.invoke(estimatePair.originalEstimate!!, estimatePair.estimate!!)
            // The pair is read again from vm.estimatePair, not from the values checked above, so
            // null is published if either side is null by then.
            vm.estimateSubject.setPair(
                if (vm.estimatePair.originalEstimate == null || vm.estimatePair.estimate == null)
                    null
                else
                    Pair(vm.estimatePair.originalEstimate!!, vm.estimatePair.estimate!!)
            )
        } else {
            Logger.report("Estimate or original Estimate was not initialized.")
        }
    }
}
