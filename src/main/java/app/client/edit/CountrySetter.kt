/*
 * Address mutator that writes the given country, passed through textOrNull, into the address; a
 * null country stores null.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class CountrySetter(private val country: String?): (Address) -> Unit {
    override fun invoke(t: Address) {
        t.country = country?.textOrNull
    }
}
