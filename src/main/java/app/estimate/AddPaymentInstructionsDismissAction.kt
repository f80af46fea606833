package app.estimate

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

internal class AddPaymentInstructionsDismissAction(private val fragment: EstimateFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        // Unlike the client and item hints, this hint refreshes highlights, which moves the
        // tutorial on to step 5 or 7.
        fragment.viewModel.refreshHighlights()
        val hint = fragment.findViewCached<android.view.View>(R.id.tutorialHintInstructions) as TutorialHintView
        val scrollView = fragment.findViewCached<android.view.View>(R.id.nestedScrollView) as NestedScrollView
        hint.hide(scrollView)

        fragment.analytics.sendEvent("tutorial_add_payment_instructions_dismissed")
    }
}
