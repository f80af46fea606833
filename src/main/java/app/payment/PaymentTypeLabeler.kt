/*
 * Maps a payment type string to its localized label from string resources. Matching is exact and
 * case-sensitive, and null or any unknown value falls back to the text_other label.
 */
package app.payment

import android.content.Context
import saldo.invoice.app.R

class PaymentTypeLabeler(val context: Context) {

    fun labelFor(type: String?): String {
        return when (type) {
            "Stripe" -> context.getString(R.string.text_stripe)
            "Bank_account" -> context.getString(R.string.text_bank_account)
            "Cash" -> context.getString(R.string.text_cash)
            "Check" -> context.getString(R.string.text_check)
            "Card" -> context.getString(R.string.text_card)
            "Pay_pal" -> context.getString(R.string.text_pay_pal)
            else -> context.getString(R.string.text_other)
        }
    }
}
