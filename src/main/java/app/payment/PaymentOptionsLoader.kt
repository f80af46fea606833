package app.payment

import android.content.Context
import app.repository.PaymentOptionRepository
import com.mivotor.invoices.data.entities.PaymentOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentOptionsLoader(val context: Context, private val repository: PaymentOptionRepository) {

    /**
     * Runs the cached read inside j with Dispatchers.IO and returns its list unchanged.
     */
    suspend fun loadOptions(): List<PaymentOption> = withContext(Dispatchers.IO) { repository.getCachedPaymentOptions() }


}
