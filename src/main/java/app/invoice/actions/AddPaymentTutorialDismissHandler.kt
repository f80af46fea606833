package app.invoice.actions

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

class AddPaymentTutorialDismissHandler(
    private val fragment: InvoiceFragment
) : (View) -> Unit {
    /**
     * The tutorial moves to step 5 (7 if unfilled) before the hint hides. Both casts throw if a view id is missing
     * or has another type.
     */
    override fun invoke(view: View) {
        fragment.viewModel.startTutorialStep5()
        val tutorialInstructions = fragment.requireView().findViewById<TutorialHintView>(R.id.tutorialHintInstructions)
        val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        tutorialInstructions.hide(scrollView)

        fragment.analytics.sendEvent("tutorial_add_payment_instructions_dismissed")
    }
}
