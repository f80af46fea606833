/*
 * Copies the edited country into the current shipping's address through trimOrNull, so "  "
 * becomes null; a null address skips the write.
 */
package shipping.editor

import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment

class CountryWatcher(private val fragment: EditShippingFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, _start: Int, _before: Int, _count: Int) {
        with(fragment.viewModel) {
            currentShipping.address?.country = trimOrNull(s.toString())
       }
    }
}
