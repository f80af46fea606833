package estimates

import app.invoice.document.FallbackErrorCodeFunction
import app.numbering.GetNextEstimateNumberSingle
import app.ui.flow.IdGenerator
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.clone
import io.reactivex.Single
import org.joda.time.DateTime

/**
 * Copies an estimate into a new one: a new id and the next estimate number ("001" when none can
 * be read), issued now, not yet synced. The caller saves the copy.
 */
class DuplicateEstimateUseCase(private val getNextNumber: GetNextEstimateNumberSingle) {

    operator fun invoke(estimate: Estimate): Single<Estimate> =
        getNextNumber().onErrorReturn(FallbackErrorCodeFunction).map { number ->
            val now = System.currentTimeMillis()
            estimate.copy(
                id = IdGenerator.generateId(),
                number = number,
                issueDate = DateTime(),
                createdAt = now,
                updatedAt = now,
                syncState = 0,
                syncError = null
            ).clone()
        }
}
