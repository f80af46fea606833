/*
 * Hands a full list of payment options to the repository's replace call, running it on the IO
 * dispatcher and suspending until done.
 */
package app.payment

import app.repository.PaymentOptionRepository
import com.mivotor.invoices.data.entities.PaymentOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentOptionsReplacer(private val repository: PaymentOptionRepository) {

    suspend fun replaceAll(list: List<PaymentOption>) {
        withContext(Dispatchers.IO) {
            repository.replacePaymentOptions(list)
        }
    }
}
