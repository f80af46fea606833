/*
 * Receives a fragment result key and, only for the item key, takes the saved Item and hands it to
 * the fragment as an item selection.
 */
package app.main

import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData

class ItemResultCallback(private val fragment: BaseFragment) :
    (String?) -> Unit {
    override fun invoke(requestKey: String?) {
        when (requestKey) {
            "ItemEditor.SET_ITEM" -> {
                // A null saved value or any other key does nothing; the fragment must implement
                // ItemListener or the cast throws ClassCastException.
                fragment.takeSavedData<Item>(requestKey)?.let {
                    (fragment as ItemListener).onItemSelected(it)
                }
            }
        }
    }
}
