/*
 * Callback for changes to amount format, decimal count and precision.
 */
package app.main;

import saldo.utils.entities.AmountFormat;

public interface AmountFormatListener {

    void onAmountFormatSelected(AmountFormat format);

    void onDecimalsChanged(int decimals);

    void onPrecisionChanged(int precision);

}
