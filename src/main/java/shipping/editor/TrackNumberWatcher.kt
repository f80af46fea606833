/*
 * Writes the trimmed tracking number straight onto the current shipping, not its address, so it is
 * stored even when the address is null.
 */
package shipping.editor

import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment

class TrackNumberWatcher(private val fragment: EditShippingFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, _start: Int, _before: Int, _count: Int) {
        with(fragment.viewModel) {
            currentShipping.trackNumber = trimOrNull(s.toString())
        }
    }
}
