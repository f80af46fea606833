/*
 * Saves the payment option through the task's repository, blocking until the save completes, and
 * returns what the repository emits.
 */
package app.sync4

import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.functions.Function

class PaymentOptionSaveStep(
    val context: PaymentOptionsUploadTask
) : Function<PaymentOption, PaymentOption> {
    override fun apply(option: PaymentOption): PaymentOption {
        return context
            .syncUseCase
            .paymentOptionsRepository
            .savePaymentOption(option)
            .blockingGet()
    }
}
