package app.estimates

import com.mivotor.invoices.data.entities.Estimate
import org.joda.time.DateTime

/**
 * Sealed class for estimates list states.
 */
sealed class EstimatesState {
    /**
     * Estimates and date headers are rows of one paged list.
     */
    class EstimateItem(val estimate: Estimate) : EstimatesState()

    class DateHeader(val date: DateTime) : EstimatesState()
}
