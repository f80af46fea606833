package app.payment

import app.repository.PaymentOptionRepository
import com.mivotor.invoices.data.entities.PaymentOption
import app.ui.flow.j
import qc.m0_2

class PaymentOptionsReplacer(private val repository: PaymentOptionRepository) {

    /**
     * An empty list is passed on to the repository as is.
     */
    suspend fun replaceAll(list: List<PaymentOption>) {
        j(m0_2.c) {
            repository.replacePaymentOptions(list)
        }
    }
}
