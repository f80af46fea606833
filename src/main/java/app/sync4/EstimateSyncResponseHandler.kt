/*
 * Applies the HTTP response of an Estimate upload to the task's Estimate, changing that object in
 * place and returning the same instance.
 */
package app.sync4

import app.attrs2.getError
import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.functions.Function
import retrofit2.Response

class EstimateSyncResponseHandler(val syncer: EstimateSyncTask) :
    Function<Response<*>, Estimate> {
    override fun apply(syncResponse: Response<*>): Estimate {
        val itemEstimate = syncer.estimate
        itemEstimate.apply {
            // A 2xx response marks it synced with state 2, a fresh updatedAt and a cleared error.
            // Any other status sets state 0 and stores the error parsed from the response body.
            if (syncResponse.isSuccessful()) {
                syncState = 2
                updatedAt = System.currentTimeMillis()
                syncError = null
            } else {
                syncState = 0
                syncError =
                    syncer.repository.extractLogicError.extractError(syncResponse.getError())
            }
        }
        return itemEstimate
    }
}
