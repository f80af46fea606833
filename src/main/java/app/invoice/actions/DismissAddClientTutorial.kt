/*
 * Click handler that closes the add-client hint: it starts tutorial step 3, hides the client hint
 * against the fragment's scroll view and logs the dismissal.
 */
package app.invoice.actions

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

class DismissAddClientTutorial(val fragment: InvoiceFragment) :
    (View) -> Unit {
    /**
     * Each dismissal starts the next step, so this follows the business hint.
     */
    override fun invoke(v: View) {
        fragment.viewModel.startTutorialStep3()
        val hint =
            fragment.requireView().findViewById<TutorialHintView>(R.id.tutorialHintClient)
        val scrollView =
            fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        hint.hide(scrollView)
        fragment.analytics.sendEvent("tutorial_add_client_dismissed")
    }
}
