package app.format

import saldo.utils.entities.Money

/**
 * Turns a money amount into display text. A null symbol or price format means the account's own.
 */
interface FormatUtils {
    fun format(price: Money?, symbol: String? = null, priceFormat: Int? = null): String
}
