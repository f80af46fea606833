/*
 * RxJava mapping function that returns a new list of estimates sorted by EstimatesComparator. The
 * input list is not changed.
 */
package app.sorting

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.functions.Function

object SortedEstimatesMapper : Function<List<Estimate>, List<Estimate>> {

    override fun apply(estimates: List<Estimate>): List<Estimate> {
        return estimates.sortedWith(EstimatesComparator())
    }

}
