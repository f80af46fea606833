/*
 * On a click, publishes a ShippingLoaded event carrying the view model's current shipping through
 * stateFlow, for observers of the shipping screen.
 */
package shipping.editor

import android.view.View
import livedata.send
import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment

class ShippingEditClickHandler(private val fragment: EditShippingFragment):(View)->Unit{
    override fun invoke(it: View) {
        with(fragment.viewModel) {
            stateFlow.send(ShippingEditEvent.ShippingLoaded(currentShipping))
        }
    }

}
