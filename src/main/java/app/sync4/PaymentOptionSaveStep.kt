package app.sync4

import com.mivotor.invoices.data.entities.PaymentOption
import sb.f_2

class PaymentOptionSaveStep(
    val context: PaymentOptionsUploadTask
) : f_2<PaymentOption, PaymentOption> {
    /**
     * Persists the option after either handler has set its sync state and error.
     */
    override fun apply(option: PaymentOption): PaymentOption {
        return context
            .syncUseCase
            .paymentOptionsRepository
            .savePaymentOption(option)
            .b()
    }
}
