/*
 * Uploads payment options one at a time in a blocking call, so call belongs on a background
 * thread. It loads page 0 from the use case's repository in sorted order, sends each option in its
 * own payload, and turns a failed post into a result through the error handler so the save step
 * still runs.
 */
package app.sync4

import com.mivotor.invoices.data.entities.PaymentOption
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import app.sorting.SortedPaymentOptionsMapper
import logging.Logger
import java.util.concurrent.Callable

class PaymentOptionsUploadTask(val syncUseCase: PaymentOptionsSyncUseCase) : Callable<Boolean> {

    override fun call(): Boolean {
        val paymentOptionsForUpload = syncUseCase.getPaymentOptionsForUpload.paymentOptionsRepository.getPaymentOptionsPage(0)
            .map(SortedPaymentOptionsMapper)
            .blockingGet()

        Logger.d("FullSync. Upload data. Payment options for upload: ${paymentOptionsForUpload.size}")
        // An empty page skips the loop and still returns true.
        for (paymentOption in paymentOptionsForUpload) {
            val payload = SyncPayload(
                null,
                SyncEvent(listOf(paymentOption))
            )
            // Blocks until this payment option has been uploaded
            syncUseCase.paymentOptionsService.postPaymentOptions(payload)
                .map(PaymentOptionSyncResponseHandler(paymentOption, this))
                .onErrorReturn(PaymentOptionSyncErrorHandler(paymentOption, this))
                .map(PaymentOptionSaveStep(this))
                .blockingGet()
        }
        // Reached only when every blockingGet completed; an exception there propagates instead.
        return true
    }
}
