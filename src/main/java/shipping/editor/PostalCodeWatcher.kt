/*
 * Copies the edited postal code into the current shipping's address, storing null for blank text;
 * a null address means no write.
 */
package shipping.editor

import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment

class PostalCodeWatcher(private val fragment: EditShippingFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, _start: Int, _before: Int, _count: Int) {
      with(fragment.viewModel) {
            currentShipping.address?.postalCode = trimOrNull(s.toString())
        }
    }

}
