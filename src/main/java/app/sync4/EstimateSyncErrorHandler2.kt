/*
 * Saves an estimate that sync returned. When its syncError matches this one code, it also starts
 * the badge coroutine on MainScope, which runs on its own; the save neither waits for it nor
 * depends on it.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Estimate
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import io.reactivex.Single
import io.reactivex.functions.Function

class EstimateSyncErrorHandler2(val syncUseCase: EstimateSyncTask) : Function<Estimate, Single<Estimate>> {
    override fun apply(it: Estimate): Single<Estimate> {
        if (it.syncError == "sync_doc_number_already_exists") {
            MainScope().launch {
                SetInvoiceErrorBadgeCoroutine(this@EstimateSyncErrorHandler2)()
            }
        }
        return syncUseCase.repository.estimatesRepository.saveEstimate(it)
    }
}
