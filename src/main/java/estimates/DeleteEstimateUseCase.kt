package estimates

import app.di2.EstimateSaver
import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single

/**
 * Deletes an estimate the way the app deletes documents: the editor marks it archived and unsynced,
 * and it is saved so the next sync sends the archived state.
 */
class DeleteEstimateUseCase(private val saveEstimate: EstimateSaver) {

    fun delete(estimate: Estimate): Single<Estimate> = saveEstimate.saveEstimate(estimate)
}
