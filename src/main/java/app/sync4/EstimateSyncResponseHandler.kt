package app.sync4

import app.attrs2.getErrorFromResponse
import com.mivotor.invoices.data.entities.Estimate
import me.ApiResponse
import sb.f_2

class EstimateSyncResponseHandler(val syncer: EstimateSyncTask) :
    f_2<ApiResponse, Estimate> {
    /**
     * Mutates the task's own estimate in place. Success sets synced (2) with a fresh updatedAt;
     * otherwise it is set to pending (0) with the server error.
     */
    override fun apply(syncResponse: ApiResponse): Estimate {
        val itemEstimate = syncer.estimate
        itemEstimate.apply {
            if (syncResponse.isSuccessful()) {
                syncState = 2
                updatedAt = System.currentTimeMillis()
                syncError = null
            } else {
                syncState = 0
                syncError =
                    syncer.syncUseCase.extractLogicError.getErrorMessage(syncResponse.getErrorFromResponse())
            }
        }
        return itemEstimate
    }
}
