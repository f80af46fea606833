/*
 * On any click, asks the fragment to navigate back, passing the fragment itself.
 */
package ui.payments

import android.view.View
import com.mivotor.invoices.ui.base.editor.payments.PaymentsFragment

class PaymentsFragmentClickListener(private val fragment: PaymentsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.navigateBack(fragment)
    }
}
