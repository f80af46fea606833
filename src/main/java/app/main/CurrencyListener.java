/*
 * Single callback that reports the Currency the user picked.
 */
package app.main;

import saldo.utils.entities.Currency;

public interface CurrencyListener {
    void onCurrencySelected(Currency currency);
}
