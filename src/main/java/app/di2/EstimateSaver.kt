package app.di2

import app.bootstrap.AnalyticsReporter
import app.repository.EstimateRepository
import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single

/**
 * Saves estimates and sends user properties.
 */
class EstimateSaver(
    private val estimatesRepository: EstimateRepository,
    private val sendUserProps: AnalyticsReporter
) {
    /** Persists [estimate] and sends user properties. */
    fun saveEstimate(estimate: Estimate): Single<Estimate> {
        // User properties are reported once the repository save succeeds.
        return estimatesRepository.saveEstimate(estimate)
            .doOnSuccess { sendUserProps.reportUserProperties() }
    }
}
