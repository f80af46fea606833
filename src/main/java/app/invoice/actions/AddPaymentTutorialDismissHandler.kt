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
     * The tutorial moves to step 7 before the hint hides. Both casts throw if a view id is missing
     * or has another type.
     */
    override fun invoke(view: View) {
        fragment.viewModel.startTutorialStep7()
        val tutorialInstructions = fragment.findCachedViewById(R.id.tutorialHintInstructions) as TutorialHintView
        val scrollView = fragment.findCachedViewById(R.id.nestedScrollView) as NestedScrollView
        tutorialInstructions.hide(scrollView)

        fragment.analytics.logEvent("tutorial_add_payment_instructions_dismissed")
    }
}
