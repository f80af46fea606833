package payments

import app.ui.flow.IdGenerator
import com.mivotor.invoices.data.entities.Payment

/**
 * Makes the blank payment the payment sheet opens with: a new id, a zero amount (which marks it
 * as new) and the "Other" type until the user picks one.
 */
class PaymentFactory {
    fun create(): Payment = Payment(id = IdGenerator.generateId(), type = "Other")
}
