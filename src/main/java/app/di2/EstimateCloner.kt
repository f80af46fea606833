package app.di2

import app.ui.flow.IdGenerator
import app.ui.util.nowUtc
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.clone
import io.reactivex.functions.Function

/**
 * Creates a clone of an [Estimate] under a new number.
 */
class EstimateCloner(
    private val estimate: Estimate
) : Function<String, Estimate> {

    /** Returns a new Estimate based on current one with a fresh id, date and timestamps. */
    override fun apply(number: String): Estimate {
        // The fresh id, current date and given number replace the originals before clone() runs on
        // the copy. Each timestamp reads the clock separately.
        return estimate.copy(
            id = IdGenerator.newId(),
            issueDate = nowUtc(),
            number = number,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        ).clone()
    }
}
