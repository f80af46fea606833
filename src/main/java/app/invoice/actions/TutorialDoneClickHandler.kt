/*
 * When the document-ready hint is dismissed, launches the tutorial-step coroutine through
 * launchIo, hides the hint against the scroll view, and logs the dismissal.
 */
package app.invoice.actions

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

class TutorialDoneClickHandler(
    private val fragment: InvoiceFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.launchIo { TutorialStepCoroutine(fragment.viewModel)() }
        // requireView throws if the fragment has no view, and a missing id gives a null view that
        // throws at hide.
        val tutorialInstructions = fragment.requireView().findViewById<TutorialHintView>(R.id.tutorialDone)
        val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        tutorialInstructions.hide(scrollView)

        fragment.analytics.sendEvent("tutorial_document_ready_dismissed")
    }
}
