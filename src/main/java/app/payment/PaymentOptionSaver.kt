package app.payment

import app.logging.logException
import app.repository.PaymentOptionRepository
import bc.c_2
import com.mivotor.invoices.data.entities.PaymentOption
import ob.n_2
import sb.d_2

class PaymentOptionSaver(private val repository: PaymentOptionRepository) {

    // Logs any error of the save call without changing the result
    fun saveOption(paymentOption: PaymentOption): n_2<PaymentOption> {
        return c_2(repository.savePaymentOption(paymentOption), ErrorLogger)
    }

    /**
     * Holds no state, so one shared instance serves every save. It only passes the error to
     * logException.
     */
    object ErrorLogger : d_2<Throwable> {
        override fun accept(t: Throwable) {
            logException(t)
        }
    }
}
