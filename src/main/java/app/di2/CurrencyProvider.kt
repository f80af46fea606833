package app.di2

import app.repository.AppSettings
import saldo.utils.entities.Currency

class CurrencyProvider(
    val accountRepository: AppSettings,
    // Not read: every variant is set up the same way.
    variant: Int
) {
    /**
     * Delegates to the settings on every call; nothing is cached here.
     */
    fun getCurrency(): Currency = accountRepository.currency
}
