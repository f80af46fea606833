package app.di2

import app.bootstrap.AnalyticsReporter
import app.repository.EstimateRepository
import com.mivotor.invoices.data.entities.Estimate
import ob.n_2

/**
 * Saves estimates and sends user properties.
 */
class EstimateSaver(
    private val estimatesRepository: EstimateRepository,
    private val sendUserProps: AnalyticsReporter
) {
    /** Persists [estimate] and sends user properties. */
    fun saveEstimate(estimate: Estimate): n_2<Estimate> {
        // User properties are reported right after the repository call returns, whatever result it
        // holds.
        val result = estimatesRepository.saveEstimate(estimate)
        sendUserProps.reportUserProperties()
        return result
    }
}
