/*
 * Click handler that closes the add-business tutorial hint: it starts tutorial step 2 on the view
 * model, hides the hint against the scroll view, then logs a dismissal event.
 */
package app.invoice.actions

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

class DismissAddBusinessTutorial(val fragment: InvoiceFragment) :
    (View) -> Unit {
    override fun invoke(v: View) {
        fragment.viewModel.startTutorialStep2()
        // requireView throws if the fragment currently has no view.
        val hint =
            fragment.requireView().findViewById<TutorialHintView>(R.id.tutorialHintBusiness)
        val scrollView =
            fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        hint.hide(scrollView)
        fragment.analytics.sendEvent("tutorial_add_business_dismissed")
    }

}
