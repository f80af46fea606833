/*
 * Copies edited text into the second address line of the current shipping, stored trimmed or as
 * null when blank, and skipped when the address is null.
 */
package shipping.editor

import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment

class AddressLine2Watcher(private val fragment: EditShippingFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, _start: Int, _before: Int, _count: Int) {
        with(fragment.viewModel) {
            currentShipping.address?.addressLine2 = trimOrNull(s.toString())

        }
    }
}
