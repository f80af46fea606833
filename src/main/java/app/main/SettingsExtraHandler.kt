/*
 * Callback given a saved-data key that routes three settings keys to the fragment, cast as
 * AmountFormatListener. The amount format goes to onAmountFormatSelected; the currency and theme
 * keys carry Int values for onPrecisionChanged and onDecimalsChanged.
 */
package app.main

import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData
import saldo.utils.entities.AmountFormat

class SettingsExtraHandler(private val fragment: BaseFragment) : (String?) -> Unit {
    override fun invoke(key: String?) {
        if (key != null) {
            // A null key, any other key or no stored value does nothing. The fragment is cast only
            // after a value is found, and it must implement AmountFormatListener then.
            when (key) {
                "SettingsEditor.AMOUNT_FORMAT_EXTRA" -> (fragment.takeSavedData(key) as AmountFormat?)?.let {
                    (fragment as AmountFormatListener).onAmountFormatSelected(it)
                }
                "SettingsEditor.CURRENCY_FORMAT_EXTRA" -> (fragment.takeSavedData(key) as Int?)?.let {
                    (fragment as AmountFormatListener).onPrecisionChanged(it)
                }
                "SettingsEditor.THEME_EXTRA" -> (fragment.takeSavedData(key) as Int?)?.let {
                    (fragment as AmountFormatListener).onDecimalsChanged(it)
                }
                else -> Unit
            }
        }
    }
}
