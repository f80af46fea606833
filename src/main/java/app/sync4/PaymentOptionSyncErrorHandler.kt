/*
 * Turns an upload failure into the same payment option marked with syncState 0 and an error
 * extracted from the throwable, so the stream stays alive.
 */
package app.sync4

import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.functions.Function

class PaymentOptionSyncErrorHandler(
    val option: PaymentOption,
    val context: PaymentOptionsUploadTask
) : Function<Throwable, PaymentOption> {
    override fun apply(e: Throwable): PaymentOption {
        return option.apply {
            syncState = 0
            syncError = context.syncUseCase.extractLogicError.extractThrowable(e)
        }
    }
}
