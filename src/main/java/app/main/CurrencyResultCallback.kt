/*
 * Receives a fragment result key and, only for the currency key, takes the saved Currency and
 * hands it to the fragment as a currency selection.
 */
package app.main

import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData
import saldo.utils.entities.Currency

class CurrencyResultCallback(private val fragment: BaseFragment) :
    (String?) -> Unit {
    override fun invoke(requestKey: String?) {
        when (requestKey) {
            "CurrencyEditor.CURRENCY_EXTRA" -> {
                // A null saved value or any other key does nothing; the fragment must implement
                // CurrencyListener or the cast throws ClassCastException.
                fragment.takeSavedData<Currency>(requestKey)?.let {
                    (fragment as CurrencyListener).onCurrencySelected(it)
                }
            }
        }
    }
}
