/*
 * Forwards a saved payment option type string to the fragment's FileNameListener when the matching
 * key arrives. Other keys and missing values are ignored, and the fragment must implement that
 * listener.
 */
package app.main

import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData

class PaymentOptionResultHandler(
    private val fragment: BaseFragment
) : Function1<String?, Unit> {

    override fun invoke(key: String?) {
        when (key) {
            "PaymentOptionEditor.PAYMENT_OPTION_TYPE" -> {
                fragment.takeSavedData<String>(key)?.let {
                    (fragment as FileNameListener).onFileNameChanged(
                        it
                    )
                }
            }

            else -> Unit
        }
    }
}
