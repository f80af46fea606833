/*
 * Copies edited text into the current shipping's first address line, trimmed, with blank text
 * stored as null; nothing is written when the address is null.
 */
package shipping.editor

import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment

class AddressLine1Watcher(private val fragment: EditShippingFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, _start: Int, _before: Int, _count: Int) {
      with(fragment.viewModel) {
            currentShipping.address?.addressLine1 = trimOrNull(s.toString())
        }
    }
}
