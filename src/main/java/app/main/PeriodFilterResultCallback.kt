/*
 * Receives a fragment result key and, only for the period filter key, takes the saved Int and
 * hands it to the fragment as an int selection.
 */
package app.main

import androidx.fragment.app.Fragment
import com.mivotor.invoices.ui.main.takeSavedData

class PeriodFilterResultCallback(private val fragment: Fragment) :
    (String?) -> Unit {
    override fun invoke(requestKey: String?) {
        when (requestKey) {
            "FilterableByDate.PERIOD_FILER_EXTRA" -> {
                // This takes a plain Fragment; it must implement IntListener or the cast throws,
                // and a null saved value does nothing.
                fragment.takeSavedData<Int>(requestKey)?.let {
                    (fragment as IntListener).onIntSelected(it)
                }
            }
        }
    }
}
