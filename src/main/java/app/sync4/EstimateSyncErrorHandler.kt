/*
 * Turns a failed Estimate upload into the task's own Estimate, marked with syncState 0 and an
 * error extracted from the throwable, so the stream goes on without failing.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.functions.Function

class EstimateSyncErrorHandler(val syncer: EstimateSyncTask) :
    Function<Throwable, Estimate> {
    override fun apply(e: Throwable): Estimate {
        val itemEstimate = syncer.estimate
        itemEstimate.apply {
            syncState = 0
            syncError =
                syncer.repository.extractLogicError.extractThrowable(e)
        }
        return itemEstimate
    }
}
