/*
 * Forwards a saved Stripe connect result to the fragment; any other action is ignored.
 */
package app.main

import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData

class StripeConnectResultHandler(private val fragment: BaseFragment) : (String?) -> Unit {
    override fun invoke(action: String?) {
        when (action) {
            "StripeConnectionHandler.CONNECT_RESULT_ACTION" -> {
                // A null saved value ends handling here; otherwise the fragment must be a
                // BooleanListener or the cast throws.
                val result = fragment.takeSavedData<Boolean?>(action) ?: return
                (fragment as BooleanListener).onToggled(result)
            }
        }
    }
}
