/*
 * Returns the amount format held by the settings object, reading it again on every call.
 */
package app.invoice.document

import app.repository.AppSettings
import saldo.utils.entities.AmountFormat

class AmountFormatProvider(
    private val accountRepository: AppSettings
) {
    fun currentAmountFormat(): AmountFormat {
        return accountRepository.amountFormat
    }
}
