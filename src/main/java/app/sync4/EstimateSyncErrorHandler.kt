package app.sync4

import com.mivotor.invoices.data.entities.Estimate
import sb.f_2

class EstimateSyncErrorHandler(val syncer: EstimateSyncTask) :
    f_2<Throwable, Estimate> {
    /**
     * Same estimate instance the task holds. A thrown error keeps it pending (0) with the message.
     */
    override fun apply(e: Throwable): Estimate {
        val itemEstimate = syncer.estimate
        itemEstimate.apply {
            syncState = 0
            syncError =
                syncer.syncUseCase.extractLogicError.getThrowableMessage(e)
        }
        return itemEstimate
    }
}
