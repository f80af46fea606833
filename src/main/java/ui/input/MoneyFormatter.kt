/*
 * Formats money as the currency symbol followed by the dollars rounded by roundTo(2).
 */
package ui.input

import app.ui.util.roundTo
import saldo.utils.entities.Money
import java.math.BigDecimal

object MoneyFormatter : (Money, String) -> String {
    override fun invoke(money: Money, currencySymbol: String): String {
        val dollars = money.dollars.roundTo(2)
        // Avoids exponent form: 1.0E7 prints as "10000000".
        val dollarsString = BigDecimal(dollars.toString()).toPlainString()

        return currencySymbol + dollarsString
    }
}
