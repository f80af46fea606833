/*
 * Applies an upload response to the captured payment option, changing it in place and returning
 * the same instance.
 */
package app.sync4

import app.attrs2.getError
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.functions.Function
import retrofit2.Response

class PaymentOptionSyncResponseHandler(
    val option: PaymentOption,
    val context: PaymentOptionsUploadTask
) : Function<Response<*>, PaymentOption> {
    override fun apply(syncResponse: Response<*>): PaymentOption {
        return option.apply {
            // A 2xx response sets state 2, stamps updatedAt with the current time and clears the
            // error. Any other status sets state 0 and stores the parsed error body.
            if (syncResponse.isSuccessful()) {
                syncState = 2
                updatedAt = System.currentTimeMillis()
                syncError = null
            } else {
                syncState = 0
                syncError = context.syncUseCase.extractLogicError.extractError(syncResponse.getError())
            }
        }
    }
}
